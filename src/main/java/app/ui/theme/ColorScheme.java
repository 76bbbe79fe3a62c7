/*
 * Holds one fixed set of UI colors and two nine-patch region names, picked once by the constructor
 * flag: true fills the dark set, false the light set. Nothing changes the values afterward, so
 * switching schemes needs a new instance. Getters return the stored Color objects themselves, some
 * of them shared libGDX constants such as Color.WHITE, so changing a returned color changes it for
 * every holder of that object.
 */
package app.ui.theme;

import com.badlogic.gdx.graphics.Color;

public class ColorScheme {

	private String rectRegionName;
	private Color overlayColor;
	private Color primaryColor;
	private Color secondaryColor;
	private Color accentColor;
	private Color disabledColor;
	private Color borderColor;
	private Color highlightColor;
	private Color pressedColor;
	private Color hoverColor;
	private Color selectedColor;
	private String blackRectRegionName;
	private Color lightTextColor;
	private Color labelColor;
	private Color shadowColor;
	private Color iconColor;
	
	/**
	 * Exactly one of the two setters runs, so every field is assigned before any getter can be
	 * called.
	 */
	public ColorScheme(boolean dark) {
		if(dark)
			setDarkValues();
		else
			setLightValues();
	}

	private void setDarkValues() {
		rectRegionName = "rectGray9";
		overlayColor = new Color(1, 1, 1, 0.7f);
		primaryColor = new Color(0.26f, 0.314f, 0.61f, 1);
		secondaryColor = new Color(0.26f, 0.314f, 0.61f, 1);
		accentColor = new Color(0.33f, 0.39f, 0.73f, 1);
		// Also the fallback color that getStatusColor returns for every status other than 1 and
		// 612.
		disabledColor = new Color(0.64f, 0.86f, 0.27f, 1);
		borderColor = new Color(0, 0, 0, 0.7f);
		highlightColor = Color.WHITE;
		pressedColor = new Color(0.26f, 0.314f, 0.61f, 1);
		hoverColor = new Color(0.44f, 0.6f, 1, 1);
		selectedColor = Color.WHITE;
		// The same "blackRect9" region in both schemes; only rectRegionName differs between them.
		blackRectRegionName = "blackRect9";
		lightTextColor = new Color(1, 1, 1, 0.6f);
		labelColor = new Color(0.44f, 0.48f, 0.74f, 1);
		shadowColor = new Color(0.2f, 0.26f, 0.55f, 1);
		iconColor = Color.WHITE;
	}
	
	private void setLightValues() {
		rectRegionName = "rectWhite9";
		// Opaque in the light scheme, while the dark overlay has alpha 0.7.
		overlayColor = new Color(0.98f, 0.8f, 0.62f, 1);
		primaryColor = Color.WHITE;
		secondaryColor = Color.LIGHT_GRAY;
		accentColor = Color.WHITE;
		disabledColor = Color.BLUE;
		borderColor = Color.LIGHT_GRAY;
		highlightColor = Color.BLACK;
		pressedColor = Color.WHITE;
		hoverColor = Color.CYAN;
		selectedColor = Color.BLUE;
		blackRectRegionName = "blackRect9";
		lightTextColor = new Color(1, 1, 1, 0.2f);
		labelColor = Color.DARK_GRAY;
		shadowColor = Color.WHITE;
		iconColor = Color.BLACK;
	}
	
	public Color getOverlayColor() {
		return overlayColor;
	}

	public String getRectRegionName() {
		return rectRegionName;
	}

	/**
	 * Statuses 1 and 612 share the RED case in both schemes; any other value, e.g. 0 or 2, returns
	 * this scheme's disabledColor.
	 */
	public Color getStatusColor(int status) {
		switch(status) {
		case 1: 
		case 612: 
			return Color.RED;
		}
		return disabledColor;
	}

	public Color getHoverColor() {
		return hoverColor;
	}

	public Color getPressedColor() {
		return pressedColor;
	}

	public Color getSelectedColor() {
		return selectedColor;
	}

	public Color getPrimaryColor() {
		return primaryColor;
	}

	public Color getSecondaryColor() {
		return secondaryColor;
	}
	
	public Color getAccentColor() {
		return accentColor;
	}
	
	public Color getHighlightColor() {
		return highlightColor;
	}
	
	public Color getBorderColor() {
		return borderColor;
	}
	
	public Color getShadowColor() {
		return shadowColor;
	}
	
	public Color getIconColor() {
		return iconColor;
	}

	public Color getLightTextColor() {
		return lightTextColor;
	}

	public String getBlackRectRegionName() {
		return blackRectRegionName;
	}

	public Color getLabelColor() {
		return labelColor;
	}
}
