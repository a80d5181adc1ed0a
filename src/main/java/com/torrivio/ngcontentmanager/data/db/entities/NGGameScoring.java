/*
 * Holds the values of one GameScoring row. The fields are public, and NGGameScoring_Table reads
 * and writes them directly, so the getters and setters are a second way to reach the same state.
 */
package com.torrivio.ngcontentmanager.data.db.entities;

public class NGGameScoring {
	/**
	 * Primary key. NGGameScoring_Table matches on it alone for update, delete and existence
	 * checks.
	 */
	public int id;
	public int type;
	public String category;
	public int minAnswers;
	public int maxAnswers;
	public int titleId;
	public int descriptionId;

	public String getCategory() {
		return category;
	}

	public int getDescriptionId() {
		return descriptionId;
	}

	public int getId() {
		return id;
	}

	public int getMaxAnswers() {
		return maxAnswers;
	}

	public int getMinAnswers() {
		return minAnswers;
	}

	public int getTitleId() {
		return titleId;
	}

	public int getType() {
		return type;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public void setDescriptionId(int descriptionId) {
		this.descriptionId = descriptionId;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setMaxAnswers(int maxAnswers) {
		this.maxAnswers = maxAnswers;
	}

	public void setMinAnswers(int minAnswers) {
		this.minAnswers = minAnswers;
	}

	public void setTitleId(int titleId) {
		this.titleId = titleId;
	}

	public void setType(int type) {
		this.type = type;
	}
}
