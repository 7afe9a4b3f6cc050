/*
 * Holds two shared palettes of packed color ints: a one-entry custom list and a seventeen-entry
 * general list.
 */
package com.belvaro.utopgd.calculate;

public class MyColors {

	public static int[] colosCustom = { 0xFF666666 };

	public static int[] colos = new int[] { 0xFF0054FF, 0xFF0090FF, 0xFFFF5500,
			0xFF00FCFF, 0xFFFF9D9D, 0xFF6EFF9A, 0xFFD79DFF, 0xFF9087FE,
			0xFFFF0000, 0xFFB800C3, 0xFFC003E9, 0xFFFF00FC, 0xFFC84605,
			0xFFFF9E13, 0xFFFFDE00, 0xFFFFFFFF, 0xFF000000 };

}
