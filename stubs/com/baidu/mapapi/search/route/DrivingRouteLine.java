/*
 * Stand-in for the Baidu map search SDK (not rebuilt): one driving route, a list of steps.
 */
package com.baidu.mapapi.search.route;

import java.util.List;

public class DrivingRouteLine {
	private final List<DrivingStep> steps;

	DrivingRouteLine(List<DrivingStep> steps) {
		this.steps = steps;
	}

	public List<DrivingStep> getAllStep() {
		return steps;
	}

	public static class DrivingStep {
		private final int distance;
		private final int duration;
		private final String exitInstructions;

		DrivingStep(int distance, int duration, String exitInstructions) {
			this.distance = distance;
			this.duration = duration;
			this.exitInstructions = exitInstructions;
		}

		/** Metres. */
		public int getDistance() {
			return distance;
		}

		/** Seconds. */
		public int getDuration() {
			return duration;
		}

		public String getExitInstructions() {
			return exitInstructions;
		}
	}
}
