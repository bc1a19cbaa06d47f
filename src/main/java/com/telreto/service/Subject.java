/*
 * Generic observer-pattern subject: observers attach, detach and are notified.
 */
package com.telreto.service;

public interface Subject<T> {
	void Attach(T o);

	void Detach(T o);

	void Notify();
}
