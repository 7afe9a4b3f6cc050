package com.belvaro.utopgd.model;

import java.io.Serializable;

/**
 * One job scope of a worker (Worker.jobScopeName). Serializable, like Worker.
 */
public class WorkerJobScope implements Serializable {
	/**
	 * Fixed, as for Worker, so a serialized instance stays readable after fields change.
	 */
	private static final long serialVersionUID = 1L;
	private String workerTypeName;

	public String getWorkerTypeName() {
		return workerTypeName;
	}
}
