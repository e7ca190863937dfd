/*
 * Names the criteria kinds; toString gives the lowercase value sent as the criteria request
 * parameter.
 */
package sk.syberen.zoznamapp.rest;

public enum SearchCriteriaType {
	COUNTY("county"),
	CITY("city"),
	SPECIALIZATION("specialization");

	private final String attribute;

	SearchCriteriaType(String attribute) {
		this.attribute = attribute;
	}

	@Override
	public String toString() {
		return this.attribute;
	}
}
