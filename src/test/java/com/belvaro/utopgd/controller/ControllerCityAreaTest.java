/*
 * resetArea fetches the areas of a city code and fills ProjectConfig's shared area list, putting a
 * 全部 entry coded "-1" first. An unknown city leaves the list untouched.
 */
package com.belvaro.utopgd.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.belvaro.utopgd.AppTest;
import com.belvaro.utopgd.activity.ProjectConfig;
import com.belvaro.utopgd.model.AdminAreasBean;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

public class ControllerCityAreaTest extends AppTest {

	/**
	 * The singleton keeps the list between tests, so it is cleared before each one.
	 */
	@Before
	public void clearAreas() {
		ProjectConfig.getInstence().setListAdminAreasBeans(null);
	}

	@Test
	public void resetAreaFillsTheAreaListFromTheServerWithAllFirst() throws Exception {
		new ControllerCityArea(RuntimeEnvironment.getApplication()).resetArea("500100");
		// The list is filled asynchronously, so the test waits until it is no longer null.
		waitFor(() -> ProjectConfig.getInstence().getListAdminAreasBeans() != null);

		List<AdminAreasBean> areas = ProjectConfig.getInstence().getListAdminAreasBeans();
		// The list has six entries: 全部 plus five areas from the server, with 渝中区 first.
		assertEquals(6, areas.size());
		assertEquals("-1", areas.get(0).getAreaCode());
		assertEquals("全部", areas.get(0).getAreaName());
		assertEquals("500103", areas.get(1).getAreaCode());
		assertEquals("渝中区", areas.get(1).getAreaName());
	}

	@Test
	public void anUnknownCityLeavesTheAreaListAlone() throws Exception {
		new ControllerCityArea(RuntimeEnvironment.getApplication()).resetArea("999999");
		// runPosted runs the pending work, so the null list that follows is the result, not a fill
		// still pending.
		runPosted();

		assertNull(ProjectConfig.getInstence().getListAdminAreasBeans());
	}
}
