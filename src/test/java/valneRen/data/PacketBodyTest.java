/*
 * Each test writes a body with DataOutputStream in the exact order of fields that its readers
 * take. It opens the body in LocalStorage under the name "body", runs the readers, and checks the
 * getters. A write that is added, dropped or out of order shifts every field after it.
 */
package valneRen.data;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import main.Start;
import scriptAPI.device.LocalStorage;
import valneRen.GameController;

/**
 * The packet bodies the data classes read, written as a reply file gives them (big-endian, UTF
 * with a 2-byte length), and read back through the getters the screens call.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = Start.SCREEN)
public class PacketBodyTest {

	/**
	 * JUnit makes a new instance for each test, so each test starts with an empty buffer.
	 */
	final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
	final DataOutputStream body = new DataOutputStream(bytes);

	void open() {
		// open has to be called after the last write, because it is passed a copy of the bytes
		// taken at that moment.
		LocalStorage.openBytesStream(bytes.toByteArray(), "body");
	}

	@Test
	public void enterGameSectionsFillRoleItemTableAndCities() throws IOException {
		// Role reads a long id and a short level.
		body.writeLong(77L);
		body.writeShort(35);
		// ItemData reads a count, then for each item a short id, name, short icon id, description
		// and detail.
		body.writeShort(1);
		body.writeShort(5412);
		body.writeUTF("item");
		body.writeShort(900);
		body.writeUTF("description");
		body.writeUTF("detail");
		// BuildingData reads a city count, then one long id per city.
		body.writeShort(2);
		body.writeLong(1001L);
		body.writeLong(1002L);
		// The byte after the last section checks that the readers took exactly their own fields.
		body.writeByte(9);
		open();
		Role.flushRoleInfo("body");
		ItemData.read("body");
		BuildingData.readCities("body");
		// the next section starts where the last one ended
		assertEquals(9, LocalStorage.readByte2("body"));
		assertEquals(77L, Role.getId());
		assertEquals(35, Role.getLevel());
		assertEquals("item", ItemData.getName(5412));
		assertEquals(900, ItemData.getIconId(5412));
		assertEquals("description", ItemData.getDescription(5412));
		assertEquals("detail", ItemData.getDetail(5412));
		// An id that was never read gives an empty name.
		assertEquals("", ItemData.getName(1));
		assertEquals(1001L, BuildingData.getCityId(0));
		assertEquals(1002L, BuildingData.getCityId(1));
	}

	@Test
	public void bagCountsAreSetByEachEntryOfTheList() throws IOException {
		// Counts set beforehand show that the list replaces only its own entries: 7 keeps 3, 8 is
		// set to 0, and 9 is added with 12.
		ItemBag.setCount((short) 7, 3);
		ItemBag.setCount((short) 8, 4);
		// The list is a short count, then a short id and an int count for each entry.
		body.writeShort(2);
		body.writeShort(8);
		body.writeInt(0);
		body.writeShort(9);
		body.writeInt(12);
		open();
		ItemBag.read("body");
		assertEquals(3, ItemBag.getCount(7L));
		assertEquals(0, ItemBag.getCount(8L));
		assertEquals(12, ItemBag.getCount(9L));
	}

	@Test
	public void equipmentListHoldsEachPieceAndItsRefineCost() throws IOException {
		body.writeShort(2);
		// For each piece: long id, name, type byte, short icon and level, enhance and quality
		// bytes, quality name, attribute text, soul attributes, then a short refine item and its
		// short amount.
		for (long id = 501L; id <= 502L; id++) {
			body.writeLong(id);
			body.writeUTF("piece" + id);
			body.writeByte(3);
			body.writeShort(1200);
			body.writeShort(80);
			body.writeByte(5);
			body.writeByte(2);
			body.writeUTF("quality");
			body.writeUTF("attributes");
			body.writeUTF("a\nb");
			body.writeShort(id == 501L ? 6001 : 0);
			body.writeShort(50);
		}
		open();
		EquipData.readPacket("body");
		assertArrayEquals(new long[] { 501L, 502L }, EquipData.getEquipList());
		assertEquals("piece501", EquipData.getName(501L));
		assertEquals(3, EquipData.getType(501L));
		assertEquals(1200, EquipData.getIconId(501L));
		assertEquals(80, EquipData.getLevel(501L));
		assertEquals(5, EquipData.getEnhanceLevel(501L));
		assertEquals(2, EquipData.getQualityLevel(501L));
		assertEquals("quality", EquipData.getQualityName(501L));
		assertEquals("attributes", EquipData.getAttributeText(501L));
		assertArrayEquals(new short[] { 6001, 50 }, EquipData.getSoulRefineCost(501L));
		// a cost item of 0 is no refine cost
		assertNull(EquipData.getSoulRefineCost(502L));
		// Setting soul attributes for 502 leaves those of 501 as they were read.
		EquipData.setSoulAttributes(502L, "c");
		assertEquals("a\nb", EquipData.getSoulAttributes(501L));
		assertEquals("c", EquipData.getSoulAttributes(502L));
	}

	@Test
	public void armyListsAreFoundByIdAndReadByIndex() throws IOException {
		// Times are written relative to the current clock, so the remaining-time checks hold
		// whenever the test runs.
		long now = GameController.currentTime();
		// The army section holds own armies, then enemy marches, garrisons and finally the state
		// names, each list led by a short count.
		body.writeShort(1);
		body.writeLong(11L);
		body.writeByte(2);
		body.writeByte(14);
		body.writeByte(6);
		body.writeByte(1);
		body.writeLong(900L);
		body.writeLong(now + 60000L);
		body.writeShort(1);
		body.writeUTF("troop");
		body.writeShort(1);
		body.writeLong(21L);
		body.writeByte(14);
		body.writeLong(900L);
		body.writeUTF("enemy");
		body.writeLong(now - 1000L);
		body.writeShort(1);
		body.writeLong(31L);
		body.writeByte(1);
		body.writeByte(6);
		body.writeLong(900L);
		body.writeLong(now - 5000L);
		body.writeShort(0);
		body.writeShort(3);
		body.writeUTF("s0");
		body.writeUTF("s1");
		body.writeUTF("s2");
		open();
		ArmyData.parse("body");
		assertEquals(0, ArmyData.findArmy(11L));
		// findArmy searches only own armies, so the enemy march id 21 is not found there.
		assertEquals(-1, ArmyData.findArmy(21L));
		assertEquals(2, ArmyData.getArmyState(0));
		assertEquals(14, ArmyData.getArmyMission(0));
		assertEquals(6, ArmyData.getArmyKind(0));
		assertEquals(1, ArmyData.getArmyFlag(0));
		assertEquals(900L, ArmyData.getArmyTargetId(0));
		long left = ArmyData.getArmyRemainingTime(0);
		// The arrival is 60000 ms ahead, less the time spent reading, so the remaining time falls
		// between 50000 and 60000.
		assertTrue(left > 50000L && left <= 60000L);
		assertEquals("troop", NameTable.resolve(0, NameTable.resolve(0, ArmyData.getArmyTroops(0)[0])));
		assertArrayEquals(new long[] { 11L }, ArmyData.getArmyIds());
		assertEquals(0, ArmyData.findEnemyMarch(21L));
		assertEquals(21L, ArmyData.getEnemyMarchId(0));
		assertEquals("enemy", ArmyData.getEnemyMarchName(0));
		// an arrival time that has passed leaves no time
		assertEquals(0L, ArmyData.getEnemyMarchRemainingTime(0));
		assertEquals(0, ArmyData.findGarrison(31L));
		assertEquals(1, ArmyData.getGarrisonState(0));
		assertEquals(6, ArmyData.getGarrisonMission(0));
		assertEquals(now - 5000L, ArmyData.getGarrisonStartTime(0));
		assertEquals(0, ArmyData.getGarrisonTroops(0).length);
		assertEquals("s2", ArmyData.getStateName(2));
		// An index past the three state names gives an empty string.
		assertEquals("", ArmyData.getStateName(3));
		short[][] objects = ArmyData.getCityObjects();
		assertEquals(3, objects.length);
		assertArrayEquals(new short[] { 2, 0 }, objects[1]);
		assertArrayEquals(new short[] { 3, 0 }, objects[2]);
	}
}
