/*
 * Holds the data for one task step of an app's points rule as a serializable mutable holder with
 * no logic of its own; both flags default to false.
 */
package com.telreto.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java computes one from the shape of the class; adding,
 * removing or retyping a field makes previously serialized Rule objects fail to deserialize.
 */
public class Rule implements Serializable {
	
	private String pic_url;
	private String name;
	private String points;
	private String step;
	private String switch_upload;
	private boolean task_state;
	private boolean isFinish;
	
	public String getName() {
		return name;
	}
	public String getPic_url() {
		return pic_url;
	}
	public String getPoints() {
		return points;
	}
	public String getStep() {
		return step;
	}
	public String getSwitch_upload() {
		return switch_upload;
	}
	
	public boolean isFinish() {
		return isFinish;
	}
	
	public boolean isTask_state() {
		return task_state;
	}
	public void setFinish(boolean isFinish) {
		this.isFinish = isFinish;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setPic_url(String pic_url) {
		this.pic_url = pic_url;
	}
	public void setPoints(String points) {
		this.points = points;
	}
	public void setStep(String step) {
		this.step = step;
	}
	public void setSwitch_upload(String switch_upload) {
		this.switch_upload = switch_upload;
	}
	public void setTask_state(boolean task_state) {
		this.task_state = task_state;
	}

}
