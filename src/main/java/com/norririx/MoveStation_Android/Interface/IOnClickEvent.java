/*
 * Callback that a click is routed to, with the clicked View.
 */
package com.norririx.MoveStation_Android.Interface;

public interface IOnClickEvent {
	void ClikcEventDeal(android.view.View v);
}
