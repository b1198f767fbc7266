/*
 * Maps an equipment id to a colour: EquipData gives its quality level, which indexes the colour
 * table.
 */
package valneRen.gameHD;

import valneRen.data.EquipData;

/**
 * The colour an equipment piece's name is written in, by its quality: white, green, blue,
 * purple and orange from the lowest quality up; a quality past the last takes the last colour.
 */
public class SoldierPanel {

	static final int[] QUALITY_COLORS = { 0xffffff, 0x33ff33, 0x3399ff, 0xcc33ff, 0xff9900 };

	public static int getQualityColor(long equipId) {
		// The level is clamped to the table, so level 7 takes index 4 and a negative level takes
		// index 0.
		return QUALITY_COLORS[Math.max(0, Math.min(EquipData.getQualityLevel(equipId), QUALITY_COLORS.length - 1))];
	}
}
