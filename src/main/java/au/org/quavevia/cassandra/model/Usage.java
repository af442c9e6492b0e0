/*
 * One display row pairing an amount used with its cap, an extra bolton allowance and an unlimited
 * flag. Phone fills name with a string resource id rather than text. It passes a zero bolton for
 * every row except data.
 */
package au.org.quavevia.cassandra.model;

import java.io.Serializable;

public class Usage implements Serializable {

	private static final long serialVersionUID = 0L;

	private int name;

	private double usage;

	private double cap;

	private double bolton;
	
	private boolean unlimited;

	public Usage(int name, double usage, double cap, double bolton, boolean unlimited) {

		this.name = name;
		this.usage = usage;
		this.cap = cap;
		this.bolton = bolton;
		this.unlimited = unlimited;
	}

	public int getName() {
		return name;
	}

	public double getUsage() {
		return usage;
	}

	public double getCap() {
		return cap;
	}

	public double getBolton() {
		return bolton;
	}

	public boolean isUnlimited() {
		return unlimited;
	}
}
