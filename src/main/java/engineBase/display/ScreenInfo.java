package engineBase.display;

/**
 * Screen facts worked out by MainMIDlet.updateUiConfig.
 */
public class ScreenInfo {

	/** In portrait, how much taller than wide the real screen is; 0 in landscape. */
	public static int portraitExtraHeight = 0;
}
