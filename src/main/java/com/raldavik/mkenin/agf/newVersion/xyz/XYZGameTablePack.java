/*
 * Table pack for this game; adds only its own serial version id to GameTablePack.
 */
package com.raldavik.mkenin.agf.newVersion.xyz;

import com.raldavik.mkenin.agf.newVersion.GameTablePack;

public class XYZGameTablePack extends GameTablePack
{
	static final long serialVersionUID = -6686418589091910999L;
	
	public XYZGameTablePack()
	{
		super();
	}
}
