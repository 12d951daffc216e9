package com.brabelor.entity;

import android.graphics.Color;
import android.graphics.Typeface;

/**
 * Settings for the About Us screen: layout and view resource ids, texts, logos, links and flags.
 * Int fields default to 0, which is not a valid resource id, and unset strings stay null.
 */
public class AboutUsEntity {
	
	/**
	 * Holds the resourced id for AboutUs Layout
	 */
	public int aboutuslayoutid;

	/**
	 * Holds the resourced id for image view of Brand Logo
	 */
	public int imgvwBrandLogoID;

	/**
	 * Holds the resourced id for image view of Client Logo
	 */
	public int imgvwClientLogoID;

	/**
	 * Holds the resourced id for image view of Register logo
	 */
	public int imgvwRegisterID;
	
	/**
	 * Holds the resourced id for text view of About Text
	 */
	public int txtvwAboutTextID;
	
	/**
	 * Holds the panel title of Header text
	 */
	public String headerText;

	/**
	 * Holds the value of About Content text color
	 */
	public int aboutContentTextColor = Color.WHITE;

	/**
	 * Holds the value of Aboutus Text
	 */
	public String aboutusText;
	
	/**
	 * <p> Holds the value for Typeface Type </p>
	 * <p> Default value is null </p>
	 */
	public Typeface typeface;
	
	/**
	 * <p> Holds the value for Client Logo resource id </p>
	 * Shows the logo of the client on the AboutUs Screen.
	 */
	public int imgClientLogoResID;
	
	/**
	 * <p> Holds the value for Brand Logo resource id </p>
	 * Shows the logo of the brand on the AboutUs Screen.
	 */
	public int imgBrandLogoResID;
	
	/**
	 * <p> Holds the value for Boolean Variable User_Registration_Required </p>
	 * <p> Default value is false </p>
	 */
	public boolean User_Registration_Required;
	
	/**
	 * <p> Holds the value for Boolean Variable Exit_From_Here </p>
	 * <p> Default value is false </p>
	 */
	public boolean Exit_From_Here =  false;
	
	/**
	 * <p> Holds the value for Boolean Variable Client_Logo_Required </p>
	 * <p> Default value is false </p>
	 */
	public boolean Client_Logo_Required = false;
	
	/**
	 * <p> Holds the value for Boolean Variable Brand_Logo_Required </p>
	 * <p> Default value is false </p>
	 */
	public boolean Brand_Logo_Required = false;
	
	/**
	 * <p> Holds the value of Brand Link </p>
	 * Link attached to the Brand Logo on the AboutUs Screen.
	 */
	public String strBrandLink;
	
	/**
	 * <p> Holds the value of Client Link </p>
	 * Link attached to the Client Logo on the AboutUs Screen.
	 */
	public String strClientLink;
	
	/**
	 * Holds the Boolean Variable value of Typeface Required
	 */
	public boolean Typeface_Required =  false;
}
