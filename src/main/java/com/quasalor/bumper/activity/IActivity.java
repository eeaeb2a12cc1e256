/*
 * Callback contract for screens refreshed with an event code and source.
 */
package com.quasalor.bumper.activity;

public interface IActivity {
	
	public void refurbish(Integer event, Object source);
}
