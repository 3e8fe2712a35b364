package com.example.resources;

import com.example.controller.DeviceController;

/**
 * A reader the app drives through a DeviceController.
 */
public abstract class AbstractDevice {

	public abstract void initController();

	public abstract void disconnect();

	public abstract boolean isControllerAlive();

	public abstract DeviceController getController();

	public abstract void connectDevice();
}
