/*
 * Maps each Portal constant to the drawable id of its icon, and is a static-only holder that
 * cannot be instantiated. Names without a case give null.
 */
package sk.syberen.zoznamapp;

import sk.syberen.zoznamapp.rest.Portal;

public final class Utils {

	/**
	 * Gives the drawable id of the portal's icon. It is called from the Portal constructor while
	 * the enum is still initialising, so it keys on the constant's name rather than on the
	 * constants themselves.
	 */
	public static Integer getIcon(Portal portal) {
		// A string switch compares names, so renaming a constant without changing its case label
		// quietly falls through to the default.
		switch (portal.name()) {
		case "AUTODOPRAVA": return R.drawable.icon_autodoprava;
		case "AUTOSKOLY": return R.drawable.icon_autoskoly;
		case "CESTOVKY": return R.drawable.icon_cestovky;
		case "DISKOTEKY": return R.drawable.icon_diskoteky;
		case "HOTELY": return R.drawable.icon_hotely;
		case "LEKARI": return R.drawable.icon_lekari;
		case "LEKARNE": return R.drawable.icon_lekarne;
		case "OBCHODY": return R.drawable.icon_obchody;
		case "OPTIKY": return R.drawable.icon_optiky;
		case "PENZIONY": return R.drawable.icon_penziony;
		case "PRAVNICI": return R.drawable.icon_pravnici;
		case "PUBY": return R.drawable.icon_puby;
		case "REALITKY": return R.drawable.icon_realitky;
		case "RESTAURACIE": return R.drawable.icon_restauracie;
		case "SERVISY": return R.drawable.icon_servisy;
		case "SKOLY": return R.drawable.icon_skoly;
		case "STAVABARI": return R.drawable.icon_stavbari;
		case "TLMOCNICI": return R.drawable.icon_tlmocnici;
		case "UCTOVICI": return R.drawable.icon_uctovnici;
		case "VETERINARI": return R.drawable.icon_veterinari;
		case "ZUBARI": return R.drawable.icon_zubari;
		// The return type is Integer rather than int so that a portal without an icon can be told
		// apart; a caller that unboxes this null throws.
		default: return null;
		}
	}

	/**
	 * The private constructor means the class can never be instantiated.
	 */
	private Utils() {
		// Just for hiding public default constructor
	}
}
