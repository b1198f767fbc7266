/*
 * Holds one shared, static city id for the trade code to read.
 */
package valneRen.game;

/**
 * The trade module's city: the city the player acts from, which the escort panel sets to the
 * player's first city when it sends a march.
 */
public class ExchangeSender extends ExchangeSenderBase {

	public static long currentCityId;
}
