package net.syvator.android.hoversweeper;

/* Class Setting holds one row of the settings table: an option stored under a name */

public class Setting {

	/**
	 * id stays null until the row is inserted; getId unboxes it.
	 */
	private Long id;
	private String name;
	private String option;

	/* constructor */
	Setting(Long id, String name, String option) { this.id = id; this.name = name; this.option = option; }

	public void setId(long id) { this.id = id; }
	public long getId() { return id; }

	public String getName() { return name; }

	public void setOption(String option) { this.option = option; }
	public String getOption() { return option; }

}
