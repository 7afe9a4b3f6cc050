/*
 * Stand-in for the Baidu map search SDK (not rebuilt): one transit route, its duration and steps.
 */
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.VehicleInfo;

import java.util.List;

public class TransitRouteLine {
	private final int duration;
	private final List<TransitStep> steps;

	TransitRouteLine(int duration, List<TransitStep> steps) {
		this.duration = duration;
		this.steps = steps;
	}

	/** Seconds. */
	public int getDuration() {
		return duration;
	}

	public List<TransitStep> getAllStep() {
		return steps;
	}

	public static class TransitStep {
		private final VehicleInfo vehicleInfo;
		private final String instructions;

		TransitStep(VehicleInfo vehicleInfo, String instructions) {
			this.vehicleInfo = vehicleInfo;
			this.instructions = instructions;
		}

		/** The line ridden on this step, null on a walking step. */
		public VehicleInfo getVehicleInfo() {
			return vehicleInfo;
		}

		public String getInstructions() {
			return instructions;
		}
	}
}
