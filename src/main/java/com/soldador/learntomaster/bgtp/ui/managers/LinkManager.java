/*
 * Holds the app's outgoing addresses as string constants: a privacy policy page, a licence page
 * and, for each of three app stores, one link per related app plus one developer-wide listing.
 * Nothing here chooses a link. A caller has to compare STORE with the AMAZON, GOOGLE or SAMSUNG
 * names and then read the constant with the matching prefix. The three store groups list the same
 * seventeen products in the same order, so a product added to one group needs a counterpart in the
 * other two for a lookup by prefix to stay complete.
 */
package com.soldador.learntomaster.bgtp.ui.managers;

//This class is used to manage the links within the app.
//This app has paid links and free links. Also, the links could differ if the app is running
//amazon, samsung, or google platforms.
//The STORE constant needs changing to point to the correct platform.
public class LinkManager
{
	/**
	 * Its text is identical to GOOGLE's, so an equals check against GOOGLE is true and checks
	 * against AMAZON and SAMSUNG are false; a value matching none of the three would select no
	 * link group at all.
	 */
	public static final String STORE = "GOOGLE";
	
	/**
	 * Shared by every store build; unlike the per-store links it has no AMAZON_, GOOGLE_ or
	 * SAMSUNG_ variant.
	 */
	public static final String PRIVACY_POLICY = "https://maker.example/privacypolicy.html";
	/**
	 * Licence page address, which is also independent of STORE.
	 */
	public static final String CREATIVE_COMMONS = "https://creativecommons.org/licenses/by/3.0/";
	
	/**
	 * These three values double as the prefixes of the link groups below, so SAMSUNG pairs with
	 * constants such as SAMSUNG_GUITAR_RIFF_PRO.
	 */
	public static final String AMAZON = "AMAZON";
	public static final String SAMSUNG = "SAMSUNG";
	public static final String GOOGLE = "GOOGLE";
	
	
	// Amazon App Store
	public static final String AMAZON_PIANO_MELODY_PRO = "http://www.amazon.com/gp/mas/dl/android?p=com.soldador.themelodymaster.pmp";
	/**
	 * Amazon entries are web addresses that carry the package id in the p query parameter. The pro
	 * and free pairs differ only in that id, mostly by a final p or f (bgtp versus bgtf), with the
	 * piano ear-training free id as the exception.
	 */
	public static final String AMAZON_PIANO_MELODY_FREE = "http://www.amazon.com/gp/mas/dl/android?p=com.soldador.themelodymaster.pmf";
	public static final String AMAZON_PIANO_EAR_TRAINING_PRO = "http://www.amazon.com/gp/mas/dl/android?p=com.soldador.themelodymaster.petp";
	public static final String AMAZON_PIANO_EAR_TRAINING_FREE = "http://www.amazon.com/gp/mas/dl/android?p=com.soldador.themelodymaster.phl";
	/**
	 * Uses the same base address as AMAZON_PIANO_MELODY_FREE and adds showAll=1 instead of naming
	 * a separate package.
	 */
	public static final String AMAZON_ALL_APPS_BY_DEVELOPER = "http://www.amazon.com/gp/mas/dl/android?p=com.soldador.themelodymaster.pmf&showAll=1";
	public static final String AMAZON_PIANO_SCALES_AND_JAM = "http://www.amazon.com/gp/mas/dl/android?p=com.soldador.themelodymaster.psajp";
	public static final String AMAZON_PIANO_SCALES_AND_JAM_FREE = "http://www.amazon.com/gp/mas/dl/android?p=com.soldador.themelodymaster.psajf";
	public static final String AMAZON_GUITAR_SCALES_AND_JAM_PRO = "http://www.amazon.com/gp/mas/dl/android?p=com.soldador.learntomaster.gsajp";
	public static final String AMAZON_GUITAR_SCALES_AND_JAM_FREE = "http://www.amazon.com/gp/mas/dl/android?p=com.soldador.learntomaster.gsajf";
	public static final String AMAZON_GUITAR_RIFF_PRO = "http://www.amazon.com/gp/mas/dl/android?p=com.soldador.learntomaster.grp";
	public static final String AMAZON_GUITAR_RIFF_FREE = "http://www.amazon.com/gp/mas/dl/android?p=com.soldador.learntomaster.grf";
	/**
	 * Its package id matches the last segment of this file's own package, so this constant and its
	 * Google and Samsung twins point back to this app.
	 */
	public static final String AMAZON_BASS_GUITAR_TUTOR_PRO = "http://www.amazon.com/gp/mas/dl/android?p=com.soldador.learntomaster.bgtp";
	public static final String AMAZON_BASS_GUITAR_TUTOR_FREE = "http://www.amazon.com/gp/mas/dl/android?p=com.soldador.learntomaster.bgtf";
	public static final String AMAZON_LEARN_SPANISH_BY_VIDEO_TRIAL = "http://www.amazon.com/gp/mas/dl/android?p=com.soldador.languagebyvideo.lsbvt";
	public static final String AMAZON_LEARN_SPANISH_BY_VIDEO = "http://www.amazon.com/gp/mas/dl/android?p=com.soldador.languagebyvideo.lsbv";
	public static final String AMAZON_LEARN_ENGLISH_BY_VIDEO_TRIAL = "http://www.amazon.com/gp/mas/dl/android?p=com.soldador.languagebyvideo.lebvt";
	public static final String AMAZON_LEARN_ENGLISH_BY_VIDEO = "http://www.amazon.com/gp/mas/dl/android?p=com.soldador.languagebyvideo.lebv";
	

	// Google App Store
	public static final String GOOGLE_PIANO_MELODY_PRO = "http://market.android.com/details?id=com.soldador.themelodymaster.pmp";
	/**
	 * Google entries pass the same package ids as the Amazon group, in the id query parameter of a
	 * details page.
	 */
	public static final String GOOGLE_PIANO_MELODY_FREE = "http://market.android.com/details?id=com.soldador.themelodymaster.pmf";
	public static final String GOOGLE_PIANO_EAR_TRAINING_PRO = "http://market.android.com/details?id=com.soldador.themelodymaster.petp";
	public static final String GOOGLE_PIANO_EAR_TRAINING_FREE = "http://market.android.com/details?id=com.soldador.themelodymaster.phl";
	/**
	 * The only Google entry that is a search by publisher name rather than a details page, so it
	 * carries no package id.
	 */
	public static final String GOOGLE_ALL_APPS_BY_DEVELOPER = "http://play.google.com/store/search?q=pub:Example Publisher";
	public static final String GOOGLE_PIANO_SCALES_AND_JAM = "http://market.android.com/details?id=com.soldador.themelodymaster.psajp";
	public static final String GOOGLE_PIANO_SCALES_AND_JAM_FREE = "http://market.android.com/details?id=com.soldador.themelodymaster.psajf";
	public static final String GOOGLE_GUITAR_SCALES_AND_JAM_PRO = "http://market.android.com/details?id=com.soldador.learntomaster.gsajp";
	public static final String GOOGLE_GUITAR_SCALES_AND_JAM_FREE = "http://market.android.com/details?id=com.soldador.learntomaster.gsajf";
	public static final String GOOGLE_GUITAR_RIFF_PRO = "http://market.android.com/details?id=com.soldador.learntomaster.grp";
	public static final String GOOGLE_GUITAR_RIFF_FREE = "http://market.android.com/details?id=com.soldador.learntomaster.grf";
	public static final String GOOGLE_BASS_GUITAR_TUTOR_PRO = "http://market.android.com/details?id=com.soldador.learntomaster.bgtp";
	public static final String GOOGLE_BASS_GUITAR_TUTOR_FREE = "http://market.android.com/details?id=com.soldador.learntomaster.bgtf";
	/**
	 * Video-language products come as a trial and a full edition, and the trial id ends in an
	 * extra t (lsbvt versus lsbv) instead of following the p/f pattern of the music apps.
	 */
	public static final String GOOGLE_LEARN_SPANISH_BY_VIDEO_TRIAL = "http://market.android.com/details?id=com.soldador.languagebyvideo.lsbvt";
	public static final String GOOGLE_LEARN_SPANISH_BY_VIDEO = "http://market.android.com/details?id=com.soldador.languagebyvideo.lsbv";
	public static final String GOOGLE_LEARN_ENGLISH_BY_VIDEO_TRIAL = "http://market.android.com/details?id=com.soldador.languagebyvideo.lebvt";
	public static final String GOOGLE_LEARN_ENGLISH_BY_VIDEO = "http://market.android.com/details?id=com.soldador.languagebyvideo.lebv";
	
	// Samsung Apps
	public static final String SAMSUNG_PIANO_MELODY_PRO = "samsungapps://ProductDetail/com.soldador.themelodymaster.pmp";
	/**
	 * Samsung entries use the samsungapps scheme rather than http, with the package id as the path
	 * segment after ProductDetail.
	 */
	public static final String SAMSUNG_PIANO_MELODY_FREE = "samsungapps://ProductDetail/com.soldador.themelodymaster.pmf";
	public static final String SAMSUNG_PIANO_EAR_TRAINING_PRO = "samsungapps://ProductDetail/com.soldador.themelodymaster.petp";
	public static final String SAMSUNG_PIANO_EAR_TRAINING_FREE = "samsungapps://ProductDetail/com.soldador.themelodymaster.phl";
	/**
	 * Goes through SellerDetail rather than ProductDetail, so it is keyed by a seller id instead
	 * of a package id.
	 */
	public static final String SAMSUNG_ALL_APPS_BY_DEVELOPER = "samsungapps://SellerDetail/YOUR_SELLER_ID";
	public static final String SAMSUNG_PIANO_SCALES_AND_JAM = "samsungapps://ProductDetail/com.soldador.themelodymaster.psajp";
	public static final String SAMSUNG_PIANO_SCALES_AND_JAM_FREE = "samsungapps://ProductDetail/com.soldador.themelodymaster.psajf";
	public static final String SAMSUNG_GUITAR_SCALES_AND_JAM_PRO = "samsungapps://ProductDetail/com.soldador.learntomaster.gsajp";
	public static final String SAMSUNG_GUITAR_SCALES_AND_JAM_FREE = "samsungapps://ProductDetail/com.soldador.learntomaster.gsajf";
	public static final String SAMSUNG_GUITAR_RIFF_PRO = "samsungapps://ProductDetail/com.soldador.learntomaster.grp";
	public static final String SAMSUNG_GUITAR_RIFF_FREE = "samsungapps://ProductDetail/com.soldador.learntomaster.grf";
	public static final String SAMSUNG_BASS_GUITAR_TUTOR_PRO = "samsungapps://ProductDetail/com.soldador.learntomaster.bgtp";
	public static final String SAMSUNG_BASS_GUITAR_TUTOR_FREE = "samsungapps://ProductDetail/com.soldador.learntomaster.bgtf";
	public static final String SAMSUNG_LEARN_SPANISH_BY_VIDEO_TRIAL = "samsungapps://ProductDetail/com.soldador.languagebyvideo.lsbvt";
	public static final String SAMSUNG_LEARN_SPANISH_BY_VIDEO = "samsungapps://ProductDetail/com.soldador.languagebyvideo.lsbv";
	public static final String SAMSUNG_LEARN_ENGLISH_BY_VIDEO_TRIAL = "samsungapps://ProductDetail/com.soldador.languagebyvideo.lebvt";
	public static final String SAMSUNG_LEARN_ENGLISH_BY_VIDEO = "samsungapps://ProductDetail/com.soldador.languagebyvideo.lebv";
}
