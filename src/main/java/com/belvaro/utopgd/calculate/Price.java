package com.belvaro.utopgd.calculate;

/**
 * Same contract as Formula: calculate() returns one float value.
 */
public interface Price {

	/**
	 * 将计算得到的正确的公式返回取值并赋值 返回值的类型为float型
	 * @return
	 */
	public float calculate();
}
