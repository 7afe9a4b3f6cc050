/*
 * Stand-in for the Baidu map search SDK (not rebuilt): one walking route, a list of steps.
 */
package com.baidu.mapapi.search.route;

import java.util.List;

public class WalkingRouteLine {
	private final List<WalkingStep> steps;

	WalkingRouteLine(List<WalkingStep> steps) {
		this.steps = steps;
	}

	public List<WalkingStep> getAllStep() {
		return steps;
	}

	public static class WalkingStep {
		private final int distance;
		private final int duration;
		private final String exitInstructions;

		WalkingStep(int distance, int duration, String exitInstructions) {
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
