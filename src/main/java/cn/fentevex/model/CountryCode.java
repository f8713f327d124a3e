package cn.fentevex.model;

/** A dialling code and its label ("China +86"), from DeviceOperatorUtil.GetCountryData. */
public class CountryCode {
	public String code;
	public String name;

	/**
	 * code and name are stored as given. name is the display label.
	 */
	public CountryCode(String code, String name) {
		this.code = code;
		this.name = name;
	}
}
