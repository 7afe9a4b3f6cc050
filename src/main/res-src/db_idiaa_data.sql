-- Budget items read by DBHouseOperator (raw resource db_idiaa_data, a SQLite database).
-- GradeType: 1 豪华, 2 中档, 3 经济 (house_zxdc). HouseType 3 and StyleType 7 match every house type and style;
-- a row with another StyleType (3 中式, 4 欧式, house_zxfg) is added only for that style.
-- ContentType: 0 客厅, 1 餐厅, 2 主卧, 3 次卧, 4 厨房, 5 卫生间, 6 阳台, 7 水电安装, 8/9 综合其他 (小/大客厅), 10 主材.
-- IsPrice 0: ThePrice is a price; 1: ThePrice is a Price_M1 key. IsFormula 0: TheFormula is a quantity; 1: an M1 key.
CREATE TABLE T_HOUSE (
  ID INTEGER PRIMARY KEY,
  GradeType INTEGER NOT NULL,
  HouseType INTEGER NOT NULL,
  StyleType INTEGER NOT NULL,
  ContentType INTEGER NOT NULL,
  ProjectName TEXT NOT NULL,
  IsPrice INTEGER NOT NULL,
  ThePrice TEXT,
  TheUnit TEXT,
  IsFormula INTEGER NOT NULL,
  TheFormula TEXT,
  TheDesc TEXT
);
INSERT INTO T_HOUSE VALUES (1, 1, 3, 3, 0, '实木电视背景墙', 0, '9600', '元/项', 0, '1', '中式实木造型');
INSERT INTO T_HOUSE VALUES (2, 1, 3, 4, 0, '石膏线造型', 0, '56', '元/m', 1, 'c', '欧式石膏角线');
INSERT INTO T_HOUSE VALUES (3, 1, 3, 7, 0, '地面找平', 0, '48', '元/㎡', 1, 'b', '水泥砂浆找平，厚度3cm以内');
INSERT INTO T_HOUSE VALUES (4, 1, 3, 7, 0, '墙面乳胶漆', 0, '45', '元/㎡', 1, 'a', '批腻子两遍，乳胶漆一底两面');
INSERT INTO T_HOUSE VALUES (5, 1, 3, 7, 0, '石膏板吊顶', 0, '192', '元/㎡', 1, 'n', '轻钢龙骨，纸面石膏板');
INSERT INTO T_HOUSE VALUES (6, 1, 3, 7, 0, '踢脚线安装', 0, '24', '元/m', 1, 'c', '按房间周长计');
INSERT INTO T_HOUSE VALUES (7, 1, 3, 7, 1, '地面找平', 0, '48', '元/㎡', 1, 'b', '水泥砂浆找平，厚度3cm以内');
INSERT INTO T_HOUSE VALUES (8, 1, 3, 7, 1, '墙面乳胶漆', 0, '45', '元/㎡', 1, 'a', '批腻子两遍，乳胶漆一底两面');
INSERT INTO T_HOUSE VALUES (9, 1, 3, 7, 1, '石膏板吊顶', 0, '192', '元/㎡', 1, 'n', '轻钢龙骨，纸面石膏板');
INSERT INTO T_HOUSE VALUES (10, 1, 3, 7, 2, '地面找平', 0, '48', '元/㎡', 1, 'b', '水泥砂浆找平，厚度3cm以内');
INSERT INTO T_HOUSE VALUES (11, 1, 3, 7, 2, '墙面乳胶漆', 0, '45', '元/㎡', 1, 'a', '批腻子两遍，乳胶漆一底两面');
INSERT INTO T_HOUSE VALUES (12, 1, 3, 7, 2, '木地板铺装', 0, '72', '元/㎡', 1, 'b', '含防潮膜，不含地板');
INSERT INTO T_HOUSE VALUES (13, 1, 3, 7, 2, '踢脚线安装', 0, '24', '元/m', 1, 'c', '按房间周长计');
INSERT INTO T_HOUSE VALUES (14, 1, 3, 7, 3, '地面找平', 0, '48', '元/㎡', 1, 'b', '水泥砂浆找平，厚度3cm以内');
INSERT INTO T_HOUSE VALUES (15, 1, 3, 7, 3, '墙面乳胶漆', 0, '45', '元/㎡', 1, 'a', '批腻子两遍，乳胶漆一底两面');
INSERT INTO T_HOUSE VALUES (16, 1, 3, 7, 3, '踢脚线安装', 0, '24', '元/m', 1, 'c', '按房间周长计');
INSERT INTO T_HOUSE VALUES (17, 1, 3, 7, 4, '墙地砖铺贴', 0, '104', '元/㎡', 1, 'm', '墙面与地面，水泥砂浆铺贴');
INSERT INTO T_HOUSE VALUES (18, 1, 3, 7, 4, '防水处理', 0, '88', '元/㎡', 1, 'l', '地面及墙面30cm高');
INSERT INTO T_HOUSE VALUES (19, 1, 3, 7, 4, '集成吊顶', 0, '240', '元/㎡', 1, 'b', '铝扣板吊顶');
INSERT INTO T_HOUSE VALUES (20, 1, 3, 7, 5, '墙地砖铺贴', 0, '104', '元/㎡', 1, 'm', '墙面与地面，水泥砂浆铺贴');
INSERT INTO T_HOUSE VALUES (21, 1, 3, 7, 5, '防水处理', 0, '88', '元/㎡', 1, 'o', '地面及淋浴区墙面1.8m高');
INSERT INTO T_HOUSE VALUES (22, 1, 3, 7, 5, '集成吊顶', 0, '240', '元/㎡', 1, 'b', '铝扣板吊顶');
INSERT INTO T_HOUSE VALUES (23, 1, 3, 7, 6, '地砖铺贴', 0, '96', '元/㎡', 1, 'b', '水泥砂浆铺贴');
INSERT INTO T_HOUSE VALUES (24, 1, 3, 7, 6, '墙面涂料', 0, '45', '元/㎡', 1, 'p', '外墙涂料');
INSERT INTO T_HOUSE VALUES (25, 1, 3, 7, 7, '水电改造', 1, 'c', '项', 0, '1', '强弱电及给排水改造');
INSERT INTO T_HOUSE VALUES (26, 1, 3, 7, 7, '灯具洁具安装', 1, 'g', '项', 0, '1', '按卫生间与厅的数量计');
INSERT INTO T_HOUSE VALUES (27, 1, 3, 7, 8, '垃圾清运', 0, '480', '元/车', 1, 'j', '按总面积定车数');
INSERT INTO T_HOUSE VALUES (28, 1, 3, 7, 8, '材料搬运', 0, '19', '元/㎡', 1, 'f', '按总面积计');
INSERT INTO T_HOUSE VALUES (29, 1, 3, 7, 8, '管理费', 1, 'a', '项', 0, '1', '工程直接费的5%');
INSERT INTO T_HOUSE VALUES (30, 1, 3, 7, 9, '垃圾清运', 0, '480', '元/车', 1, 'j', '按总面积定车数');
INSERT INTO T_HOUSE VALUES (31, 1, 3, 7, 9, '材料搬运', 0, '19', '元/㎡', 1, 'f', '按总面积计');
INSERT INTO T_HOUSE VALUES (32, 1, 3, 7, 9, '管理费', 1, 'a', '项', 0, '1', '工程直接费的5%');
INSERT INTO T_HOUSE VALUES (33, 1, 3, 7, 9, '成品保护', 0, '13', '元/㎡', 1, 'f', '大客厅地面与门窗保护');
INSERT INTO T_HOUSE VALUES (34, 1, 3, 7, 10, '地砖', 0, '192', '元/㎡', 1, 'f', '按总面积计');
INSERT INTO T_HOUSE VALUES (35, 1, 3, 7, 10, '乳胶漆', 0, '40', '元/㎡', 1, 'g', '按墙面面积计');
INSERT INTO T_HOUSE VALUES (36, 1, 3, 7, 10, '橱柜', 0, '2880', '元/m', 0, '4', '地柜与吊柜');
INSERT INTO T_HOUSE VALUES (37, 1, 3, 7, 10, '卫浴洁具', 0, '4800', '元/套', 1, 'd', '每个卫生间一套');
INSERT INTO T_HOUSE VALUES (38, 1, 3, 7, 10, '灯具', 0, '480', '元/间', 1, 'i', '每个房间一套');
INSERT INTO T_HOUSE VALUES (39, 2, 3, 3, 0, '实木电视背景墙', 0, '6000', '元/项', 0, '1', '中式实木造型');
INSERT INTO T_HOUSE VALUES (40, 2, 3, 4, 0, '石膏线造型', 0, '35', '元/m', 1, 'c', '欧式石膏角线');
INSERT INTO T_HOUSE VALUES (41, 2, 3, 7, 0, '地面找平', 0, '30', '元/㎡', 1, 'b', '水泥砂浆找平，厚度3cm以内');
INSERT INTO T_HOUSE VALUES (42, 2, 3, 7, 0, '墙面乳胶漆', 0, '28', '元/㎡', 1, 'a', '批腻子两遍，乳胶漆一底两面');
INSERT INTO T_HOUSE VALUES (43, 2, 3, 7, 0, '石膏板吊顶', 0, '120', '元/㎡', 1, 'n', '轻钢龙骨，纸面石膏板');
INSERT INTO T_HOUSE VALUES (44, 2, 3, 7, 0, '踢脚线安装', 0, '15', '元/m', 1, 'c', '按房间周长计');
INSERT INTO T_HOUSE VALUES (45, 2, 3, 7, 1, '地面找平', 0, '30', '元/㎡', 1, 'b', '水泥砂浆找平，厚度3cm以内');
INSERT INTO T_HOUSE VALUES (46, 2, 3, 7, 1, '墙面乳胶漆', 0, '28', '元/㎡', 1, 'a', '批腻子两遍，乳胶漆一底两面');
INSERT INTO T_HOUSE VALUES (47, 2, 3, 7, 1, '石膏板吊顶', 0, '120', '元/㎡', 1, 'n', '轻钢龙骨，纸面石膏板');
INSERT INTO T_HOUSE VALUES (48, 2, 3, 7, 2, '地面找平', 0, '30', '元/㎡', 1, 'b', '水泥砂浆找平，厚度3cm以内');
INSERT INTO T_HOUSE VALUES (49, 2, 3, 7, 2, '墙面乳胶漆', 0, '28', '元/㎡', 1, 'a', '批腻子两遍，乳胶漆一底两面');
INSERT INTO T_HOUSE VALUES (50, 2, 3, 7, 2, '木地板铺装', 0, '45', '元/㎡', 1, 'b', '含防潮膜，不含地板');
INSERT INTO T_HOUSE VALUES (51, 2, 3, 7, 2, '踢脚线安装', 0, '15', '元/m', 1, 'c', '按房间周长计');
INSERT INTO T_HOUSE VALUES (52, 2, 3, 7, 3, '地面找平', 0, '30', '元/㎡', 1, 'b', '水泥砂浆找平，厚度3cm以内');
INSERT INTO T_HOUSE VALUES (53, 2, 3, 7, 3, '墙面乳胶漆', 0, '28', '元/㎡', 1, 'a', '批腻子两遍，乳胶漆一底两面');
INSERT INTO T_HOUSE VALUES (54, 2, 3, 7, 3, '踢脚线安装', 0, '15', '元/m', 1, 'c', '按房间周长计');
INSERT INTO T_HOUSE VALUES (55, 2, 3, 7, 4, '墙地砖铺贴', 0, '65', '元/㎡', 1, 'm', '墙面与地面，水泥砂浆铺贴');
INSERT INTO T_HOUSE VALUES (56, 2, 3, 7, 4, '防水处理', 0, '55', '元/㎡', 1, 'l', '地面及墙面30cm高');
INSERT INTO T_HOUSE VALUES (57, 2, 3, 7, 4, '集成吊顶', 0, '150', '元/㎡', 1, 'b', '铝扣板吊顶');
INSERT INTO T_HOUSE VALUES (58, 2, 3, 7, 5, '墙地砖铺贴', 0, '65', '元/㎡', 1, 'm', '墙面与地面，水泥砂浆铺贴');
INSERT INTO T_HOUSE VALUES (59, 2, 3, 7, 5, '防水处理', 0, '55', '元/㎡', 1, 'o', '地面及淋浴区墙面1.8m高');
INSERT INTO T_HOUSE VALUES (60, 2, 3, 7, 5, '集成吊顶', 0, '150', '元/㎡', 1, 'b', '铝扣板吊顶');
INSERT INTO T_HOUSE VALUES (61, 2, 3, 7, 6, '地砖铺贴', 0, '60', '元/㎡', 1, 'b', '水泥砂浆铺贴');
INSERT INTO T_HOUSE VALUES (62, 2, 3, 7, 6, '墙面涂料', 0, '28', '元/㎡', 1, 'p', '外墙涂料');
INSERT INTO T_HOUSE VALUES (63, 2, 3, 7, 7, '水电改造', 1, 'b', '项', 0, '1', '强弱电及给排水改造');
INSERT INTO T_HOUSE VALUES (64, 2, 3, 7, 7, '灯具洁具安装', 1, 'e', '项', 0, '1', '按卫生间与厅的数量计');
INSERT INTO T_HOUSE VALUES (65, 2, 3, 7, 8, '垃圾清运', 0, '300', '元/车', 1, 'j', '按总面积定车数');
INSERT INTO T_HOUSE VALUES (66, 2, 3, 7, 8, '材料搬运', 0, '12', '元/㎡', 1, 'f', '按总面积计');
INSERT INTO T_HOUSE VALUES (67, 2, 3, 7, 8, '管理费', 1, 'a', '项', 0, '1', '工程直接费的5%');
INSERT INTO T_HOUSE VALUES (68, 2, 3, 7, 9, '垃圾清运', 0, '300', '元/车', 1, 'j', '按总面积定车数');
INSERT INTO T_HOUSE VALUES (69, 2, 3, 7, 9, '材料搬运', 0, '12', '元/㎡', 1, 'f', '按总面积计');
INSERT INTO T_HOUSE VALUES (70, 2, 3, 7, 9, '管理费', 1, 'a', '项', 0, '1', '工程直接费的5%');
INSERT INTO T_HOUSE VALUES (71, 2, 3, 7, 9, '成品保护', 0, '8', '元/㎡', 1, 'f', '大客厅地面与门窗保护');
INSERT INTO T_HOUSE VALUES (72, 2, 3, 7, 10, '地砖', 0, '120', '元/㎡', 1, 'f', '按总面积计');
INSERT INTO T_HOUSE VALUES (73, 2, 3, 7, 10, '乳胶漆', 0, '25', '元/㎡', 1, 'g', '按墙面面积计');
INSERT INTO T_HOUSE VALUES (74, 2, 3, 7, 10, '橱柜', 0, '1800', '元/m', 0, '4', '地柜与吊柜');
INSERT INTO T_HOUSE VALUES (75, 2, 3, 7, 10, '卫浴洁具', 0, '3000', '元/套', 1, 'd', '每个卫生间一套');
INSERT INTO T_HOUSE VALUES (76, 2, 3, 7, 10, '灯具', 0, '300', '元/间', 1, 'i', '每个房间一套');
INSERT INTO T_HOUSE VALUES (77, 3, 3, 3, 0, '实木电视背景墙', 0, '4200', '元/项', 0, '1', '中式实木造型');
INSERT INTO T_HOUSE VALUES (78, 3, 3, 4, 0, '石膏线造型', 0, '24', '元/m', 1, 'c', '欧式石膏角线');
INSERT INTO T_HOUSE VALUES (79, 3, 3, 7, 0, '地面找平', 0, '21', '元/㎡', 1, 'b', '水泥砂浆找平，厚度3cm以内');
INSERT INTO T_HOUSE VALUES (80, 3, 3, 7, 0, '墙面乳胶漆', 0, '20', '元/㎡', 1, 'a', '批腻子两遍，乳胶漆一底两面');
INSERT INTO T_HOUSE VALUES (81, 3, 3, 7, 0, '石膏板吊顶', 0, '84', '元/㎡', 1, 'n', '轻钢龙骨，纸面石膏板');
INSERT INTO T_HOUSE VALUES (82, 3, 3, 7, 0, '踢脚线安装', 0, '10', '元/m', 1, 'c', '按房间周长计');
INSERT INTO T_HOUSE VALUES (83, 3, 3, 7, 1, '地面找平', 0, '21', '元/㎡', 1, 'b', '水泥砂浆找平，厚度3cm以内');
INSERT INTO T_HOUSE VALUES (84, 3, 3, 7, 1, '墙面乳胶漆', 0, '20', '元/㎡', 1, 'a', '批腻子两遍，乳胶漆一底两面');
INSERT INTO T_HOUSE VALUES (85, 3, 3, 7, 1, '石膏板吊顶', 0, '84', '元/㎡', 1, 'n', '轻钢龙骨，纸面石膏板');
INSERT INTO T_HOUSE VALUES (86, 3, 3, 7, 2, '地面找平', 0, '21', '元/㎡', 1, 'b', '水泥砂浆找平，厚度3cm以内');
INSERT INTO T_HOUSE VALUES (87, 3, 3, 7, 2, '墙面乳胶漆', 0, '20', '元/㎡', 1, 'a', '批腻子两遍，乳胶漆一底两面');
INSERT INTO T_HOUSE VALUES (88, 3, 3, 7, 2, '木地板铺装', 0, '31', '元/㎡', 1, 'b', '含防潮膜，不含地板');
INSERT INTO T_HOUSE VALUES (89, 3, 3, 7, 2, '踢脚线安装', 0, '10', '元/m', 1, 'c', '按房间周长计');
INSERT INTO T_HOUSE VALUES (90, 3, 3, 7, 3, '地面找平', 0, '21', '元/㎡', 1, 'b', '水泥砂浆找平，厚度3cm以内');
INSERT INTO T_HOUSE VALUES (91, 3, 3, 7, 3, '墙面乳胶漆', 0, '20', '元/㎡', 1, 'a', '批腻子两遍，乳胶漆一底两面');
INSERT INTO T_HOUSE VALUES (92, 3, 3, 7, 3, '踢脚线安装', 0, '10', '元/m', 1, 'c', '按房间周长计');
INSERT INTO T_HOUSE VALUES (93, 3, 3, 7, 4, '墙地砖铺贴', 0, '46', '元/㎡', 1, 'm', '墙面与地面，水泥砂浆铺贴');
INSERT INTO T_HOUSE VALUES (94, 3, 3, 7, 4, '防水处理', 0, '38', '元/㎡', 1, 'l', '地面及墙面30cm高');
INSERT INTO T_HOUSE VALUES (95, 3, 3, 7, 4, '集成吊顶', 0, '105', '元/㎡', 1, 'b', '铝扣板吊顶');
INSERT INTO T_HOUSE VALUES (96, 3, 3, 7, 5, '墙地砖铺贴', 0, '46', '元/㎡', 1, 'm', '墙面与地面，水泥砂浆铺贴');
INSERT INTO T_HOUSE VALUES (97, 3, 3, 7, 5, '防水处理', 0, '38', '元/㎡', 1, 'o', '地面及淋浴区墙面1.8m高');
INSERT INTO T_HOUSE VALUES (98, 3, 3, 7, 5, '集成吊顶', 0, '105', '元/㎡', 1, 'b', '铝扣板吊顶');
INSERT INTO T_HOUSE VALUES (99, 3, 3, 7, 6, '地砖铺贴', 0, '42', '元/㎡', 1, 'b', '水泥砂浆铺贴');
INSERT INTO T_HOUSE VALUES (100, 3, 3, 7, 6, '墙面涂料', 0, '20', '元/㎡', 1, 'p', '外墙涂料');
INSERT INTO T_HOUSE VALUES (101, 3, 3, 7, 7, '水电改造', 1, 'k', '项', 0, '1', '强弱电及给排水改造');
INSERT INTO T_HOUSE VALUES (102, 3, 3, 7, 7, '灯具洁具安装', 1, 'm', '项', 0, '1', '按卫生间与厅的数量计');
INSERT INTO T_HOUSE VALUES (103, 3, 3, 7, 8, '垃圾清运', 0, '210', '元/车', 1, 'j', '按总面积定车数');
INSERT INTO T_HOUSE VALUES (104, 3, 3, 7, 8, '材料搬运', 0, '8', '元/㎡', 1, 'f', '按总面积计');
INSERT INTO T_HOUSE VALUES (105, 3, 3, 7, 8, '管理费', 1, 'a', '项', 0, '1', '工程直接费的5%');
INSERT INTO T_HOUSE VALUES (106, 3, 3, 7, 9, '垃圾清运', 0, '210', '元/车', 1, 'j', '按总面积定车数');
INSERT INTO T_HOUSE VALUES (107, 3, 3, 7, 9, '材料搬运', 0, '8', '元/㎡', 1, 'f', '按总面积计');
INSERT INTO T_HOUSE VALUES (108, 3, 3, 7, 9, '管理费', 1, 'a', '项', 0, '1', '工程直接费的5%');
INSERT INTO T_HOUSE VALUES (109, 3, 3, 7, 9, '成品保护', 0, '6', '元/㎡', 1, 'f', '大客厅地面与门窗保护');
INSERT INTO T_HOUSE VALUES (110, 3, 3, 7, 10, '地砖', 0, '84', '元/㎡', 1, 'f', '按总面积计');
INSERT INTO T_HOUSE VALUES (111, 3, 3, 7, 10, '乳胶漆', 0, '18', '元/㎡', 1, 'g', '按墙面面积计');
INSERT INTO T_HOUSE VALUES (112, 3, 3, 7, 10, '橱柜', 0, '1260', '元/m', 0, '4', '地柜与吊柜');
INSERT INTO T_HOUSE VALUES (113, 3, 3, 7, 10, '卫浴洁具', 0, '2100', '元/套', 1, 'd', '每个卫生间一套');
INSERT INTO T_HOUSE VALUES (114, 3, 3, 7, 10, '灯具', 0, '210', '元/间', 1, 'i', '每个房间一套');

-- Administrative areas read by ProvinceActivity (province, city, district pickers).
CREATE TABLE T_Province (ProvinceCode TEXT PRIMARY KEY, ProvinceName TEXT NOT NULL);
CREATE TABLE T_City (CityCode TEXT PRIMARY KEY, CityName TEXT NOT NULL, ProvinceCode TEXT NOT NULL);
CREATE TABLE T_District (DistrictCode TEXT PRIMARY KEY, DistrictName TEXT NOT NULL, CityCode TEXT NOT NULL);
INSERT INTO T_Province VALUES ('110000', '北京市'), ('500000', '重庆市'), ('510000', '四川省');
INSERT INTO T_City VALUES ('110100', '北京市', '110000'), ('500100', '重庆市', '500000'),
  ('510100', '成都市', '510000'), ('510700', '绵阳市', '510000');
INSERT INTO T_District VALUES
  ('110101', '东城区', '110100'), ('110102', '西城区', '110100'), ('110105', '朝阳区', '110100'), ('110108', '海淀区', '110100'),
  ('500103', '渝中区', '500100'), ('500105', '江北区', '500100'), ('500106', '沙坪坝区', '500100'), ('500107', '九龙坡区', '500100'), ('500108', '南岸区', '500100'),
  ('510104', '锦江区', '510100'), ('510105', '青羊区', '510100'), ('510106', '金牛区', '510100'), ('510107', '武侯区', '510100'), ('510108', '成华区', '510100'),
  ('510703', '涪城区', '510700'), ('510704', '游仙区', '510700');
