/*
 * Callback that PipeServer.bind consults for each new pipe; returning false rejects the pipe.
 */
package com.lx.pio.pipe;

import com.lx.pio.Pipe;

public interface PipeBinder {

	public boolean bind(Pipe pipe);
	
}
