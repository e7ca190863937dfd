/*
 * Lists the portals the app talks to, each with a display name, a base address, a color and an
 * icon value looked up once at construction. The services prefix this base address to the REST
 * path suffixes when they build request URLs, and toString returns the same address.
 */
package sk.syberen.zoznamapp.rest;

import android.graphics.Color;

import sk.syberen.zoznamapp.Utils;

public enum Portal {
	AUTODOPRAVA("Autodoprava", "http://portal01.example/", -13334484),
	AUTOSKOLY("Autoškoly", "http://portal02.example/", -9668749),
	CESTOVKY("Cestovky", "http://portal03.example/", -10644973),
	DISKOTEKY("Diskotéky", "http://portal04.example/", -12632007),
	HOTELY("Hotely", "http://portal05.example/portal/", -4036334),
	LEKARI("Lekári", "http://portal06.example/", -12225616),
	LEKARNE("Lekárne", "http://portal07.example/", -13066963),
	OBCHODY("Obchody", "http://portal08.example/portal/", -757961),
	OPTIKY("Optiky", "http://portal09.example/", -15296327),
	PENZIONY("Penzióny", "http://portal10.example/", -3508713),
	PRAVNICI("Právnici", "http://portal11.example/", -4359893),
	PUBY("Puby", "http://portal12.example/", -11569853),
	REALITKY("Realitky", "http://portal13.example/", -2272958),
	RESTAURACIE("Reštaurácie", "http://portal14.example/", -5404374),
	SERVISY("Servisy", "http://portal15.example/", -2069459),
	SKOLY("Školy", "http://portal16.example/", -1857765),
	STAVABARI("Stavbári", "http://portal17.example/", -1076956),
	TLMOCNICI("Tlmočníci", "http://portal18.example/", -4498715),
	UCTOVICI("Účtovníci", "http://portal19.example/", -15686032),
	VETERINARI("Veterinári", "http://portal20.example/", Color.BLUE),
	ZUBARI("Zubári", "http://portal21.example/", Color.RED);

	private final String name;

	private final String url;

	private final int color;

	private final Integer image;

	Portal(String name, String url, int color) {
		this.name = name;
		this.url = url;
		this.color = color;
		// Runs while the enum constant is still being built, so getIcon receives an instance whose
		// name, url and color are already set but whose image is not.
		this.image = Utils.getIcon(this);
	}

	public int getColor() {
		return this.color;
	}

	public Integer getImage() {
		return this.image;
	}

	public String getName() {
		return this.name;
	}

	public String getUrl() {
		return this.url;
	}

	@Override
	public String toString() {
		// Returns the base address rather than the display name, so concatenating a Portal into a
		// string yields its URL.
		return this.url;
	}
}
