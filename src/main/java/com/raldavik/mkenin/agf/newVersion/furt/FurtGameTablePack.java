/*
 * Table pack for this variant that adds only a fixed serialVersionUID to the inherited class.
 */
package com.raldavik.mkenin.agf.newVersion.furt;

import com.raldavik.mkenin.agf.newVersion.GameTablePack;

public class FurtGameTablePack extends GameTablePack  {
	static final long serialVersionUID = -6686418589091910777L;
}
