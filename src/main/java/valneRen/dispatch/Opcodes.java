/*
 * Declares a long table of 16-bit opcode constants as shorts, followed by three static helpers
 * that serialise fields into a byte array through LocalStorage. Each constant's name spells its
 * value in hexadecimal. Codes of 0x8000 and above are declared as the negative short with the same
 * bit pattern. The helpers share one sequence on a writer named "data": open it, write the fields
 * in a fixed order, read the accumulated bytes, then close it. They differ only in which fields
 * they write and where the last field comes from.
 */
package valneRen.dispatch;

import scriptAPI.device.LocalStorage;
import valneRen.game.GameConfig;

/**
 * Request opcodes, named after their hexadecimal value, and helpers that
 * pack request fields into a byte array.
 */
public class Opcodes {
    /**
     * Each name spells the constant's value in hex. 4096 is 16^3, that is 0x1000, and 4097 is
     * 0x1001. Values up to 32767 fit in a signed short, so this cast leaves the number unchanged
     * and only gives the int literal the field's type.
     */
    public static final short OPCODE_1000 = (short)4096;
    public static final short OPCODE_1001 = (short)4097;
    public static final short OPCODE_1002 = (short)4098;
    public static final short OPCODE_1003 = (short)4099;
    public static final short OPCODE_1004 = (short)4100;
    public static final short OPCODE_1005 = (short)4101;
    public static final short OPCODE_1006 = (short)4102;
    public static final short OPCODE_1007 = (short)4103;
    public static final short OPCODE_1008 = (short)4104;
    /**
     * Codes are skipped inside a run: 0x1009 (4105) has no constant, and neither does 0x100C. A
     * value therefore cannot be derived by adding an offset to a neighbour, so check the list
     * before assuming that a code exists.
     */
    public static final short OPCODE_100A = (short)4106;
    public static final short OPCODE_100B = (short)4107;
    public static final short OPCODE_100D = (short)4109;
    public static final short OPCODE_1010 = (short)4112;
    public static final short OPCODE_1012 = (short)4114;
    public static final short OPCODE_1014 = (short)4116;
    public static final short OPCODE_1016 = (short)4118;
    public static final short OPCODE_1018 = (short)4120;
    public static final short OPCODE_1020 = (short)4128;
    public static final short OPCODE_1022 = (short)4130;
    public static final short OPCODE_1023 = (short)4131;
    public static final short OPCODE_1024 = (short)4132;
    public static final short OPCODE_1025 = (short)4133;
    /**
     * The 0x11xx run starts here: 0x1100 is 17 × 256 = 4352. Across this run the high byte (value
     * >> 8) is 0x11 = 17, and the low byte (value & 0xFF) carries the last two hex digits, here 0.
     */
    public static final short OPCODE_1100 = (short)4352;
    public static final short OPCODE_1101 = (short)4353;
    public static final short OPCODE_1102 = (short)4354;
    public static final short OPCODE_1103 = (short)4355;
    public static final short OPCODE_1104 = (short)4356;
    public static final short OPCODE_1110 = (short)4368;
    public static final short OPCODE_1112 = (short)4370;
    public static final short OPCODE_1113 = (short)4371;
    public static final short OPCODE_1114 = (short)4372;
    public static final short OPCODE_1116 = (short)4374;
    public static final short OPCODE_1118 = (short)4376;
    public static final short OPCODE_111A = (short)4378;
    public static final short OPCODE_1122 = (short)4386;
    public static final short OPCODE_1124 = (short)4388;
    public static final short OPCODE_1126 = (short)4390;
    /**
     * Declaration order is not numeric order: 0x111D (4381) is declared after 0x1126 (4390). Java
     * attaches no order to separate constants, so only each value matters, and a new constant can
     * be added anywhere without shifting the others.
     */
    public static final short OPCODE_111D = (short)4381;
    public static final short OPCODE_111F = (short)4383;
    public static final short OPCODE_1120 = (short)4384;
    public static final short OPCODE_1130 = (short)4400;
    public static final short OPCODE_1132 = (short)4402;
    public static final short OPCODE_1134 = (short)4404;
    public static final short OPCODE_1136 = (short)4406;
    public static final short OPCODE_1140 = (short)4416;
    public static final short OPCODE_1142 = (short)4418;
    public static final short OPCODE_1144 = (short)4420;
    public static final short OPCODE_1146 = (short)4422;
    public static final short OPCODE_114B = (short)4427;
    public static final short OPCODE_114D = (short)4429;
    /**
     * This is another out-of-order entry: 0x1148 (4424) follows 0x114D (4429). Sorting or
     * binary-searching by position in this source would give wrong results, so treat the list as
     * an unordered set of named values.
     */
    public static final short OPCODE_1148 = (short)4424;
    public static final short OPCODE_1150 = (short)4432;
    public static final short OPCODE_1152 = (short)4434;
    public static final short OPCODE_1160 = (short)4448;
    public static final short OPCODE_1170 = (short)4464;
    public static final short OPCODE_1172 = (short)4466;
    public static final short OPCODE_1174 = (short)4468;
    public static final short OPCODE_1176 = (short)4470;
    public static final short OPCODE_1180 = (short)4480;
    public static final short OPCODE_1182 = (short)4482;
    public static final short OPCODE_1184 = (short)4484;
    public static final short OPCODE_1186 = (short)4486;
    public static final short OPCODE_1188 = (short)4488;
    public static final short OPCODE_118A = (short)4490;
    public static final short OPCODE_118B = (short)4491;
    public static final short OPCODE_1190 = (short)4496;
    public static final short OPCODE_1192 = (short)4498;
    /**
     * The 0x12xx run: 0x1200 = 18 × 256 = 4608. A static final short initialised with a constant
     * expression is a compile-time constant, so classes that use it get the number copied in.
     * Changing a value here means recompiling every class that reads it.
     */
    public static final short OPCODE_1200 = (short)4608;
    public static final short OPCODE_1202 = (short)4610;
    public static final short OPCODE_1204 = (short)4612;
    public static final short OPCODE_1206 = (short)4614;
    public static final short OPCODE_1208 = (short)4616;
    public static final short OPCODE_120B = (short)4619;
    public static final short OPCODE_120D = (short)4621;
    public static final short OPCODE_120F = (short)4623;
    public static final short OPCODE_1210 = (short)4624;
    public static final short OPCODE_1212 = (short)4626;
    public static final short OPCODE_1213 = (short)4627;
    public static final short OPCODE_1214 = (short)4628;
    public static final short OPCODE_1215 = (short)4629;
    public static final short OPCODE_1216 = (short)4630;
    public static final short OPCODE_1218 = (short)4632;
    public static final short OPCODE_121B = (short)4635;
    public static final short OPCODE_121D = (short)4637;
    public static final short OPCODE_121F = (short)4639;
    public static final short OPCODE_1220 = (short)4640;
    public static final short OPCODE_1222 = (short)4642;
    public static final short OPCODE_1223 = (short)4643;
    public static final short OPCODE_1224 = (short)4644;
    public static final short OPCODE_1225 = (short)4645;
    public static final short OPCODE_1226 = (short)4646;
    public static final short OPCODE_1228 = (short)4648;
    public static final short OPCODE_1229 = (short)4649;
    public static final short OPCODE_122A = (short)4650;
    public static final short OPCODE_122B = (short)4651;
    public static final short OPCODE_122C = (short)4652;
    public static final short OPCODE_122D = (short)4653;
    public static final short OPCODE_122F = (short)4655;
    public static final short OPCODE_1230 = (short)4656;
    public static final short OPCODE_1231 = (short)4657;
    public static final short OPCODE_1232 = (short)4658;
    public static final short OPCODE_1233 = (short)4659;
    public static final short OPCODE_1234 = (short)4660;
    public static final short OPCODE_1236 = (short)4662;
    public static final short OPCODE_1238 = (short)4664;
    public static final short OPCODE_123B = (short)4667;
    public static final short OPCODE_123D = (short)4669;
    public static final short OPCODE_123F = (short)4671;
    public static final short OPCODE_1240 = (short)4672;
    public static final short OPCODE_1242 = (short)4674;
    public static final short OPCODE_1244 = (short)4676;
    public static final short OPCODE_1245 = (short)4677;
    public static final short OPCODE_1246 = (short)4678;
    public static final short OPCODE_1248 = (short)4680;
    public static final short OPCODE_124A = (short)4682;
    public static final short OPCODE_124B = (short)4683;
    public static final short OPCODE_124C = (short)4684;
    public static final short OPCODE_1250 = (short)4688;
    public static final short OPCODE_1252 = (short)4690;
    public static final short OPCODE_1254 = (short)4692;
    public static final short OPCODE_1260 = (short)4704;
    public static final short OPCODE_1262 = (short)4706;
    public static final short OPCODE_1270 = (short)4720;
    public static final short OPCODE_1272 = (short)4722;
    public static final short OPCODE_1274 = (short)4724;
    public static final short OPCODE_1276 = (short)4726;
    public static final short OPCODE_1278 = (short)4728;
    public static final short OPCODE_1275 = (short)4725;
    public static final short OPCODE_1280 = (short)4736;
    /**
     * The 0x13xx run: 0x1300 = 19 × 256 = 4864. As in the earlier runs, the low byte goes up in
     * irregular steps (0x00, 0x02, 0x04, 0x05, 0x06, 0x08, 0x0B …), so neighbouring constants are
     * not evenly spaced.
     */
    public static final short OPCODE_1300 = (short)4864;
    public static final short OPCODE_1302 = (short)4866;
    public static final short OPCODE_1304 = (short)4868;
    public static final short OPCODE_1305 = (short)4869;
    public static final short OPCODE_1306 = (short)4870;
    public static final short OPCODE_1308 = (short)4872;
    public static final short OPCODE_130B = (short)4875;
    public static final short OPCODE_130D = (short)4877;
    public static final short OPCODE_130F = (short)4879;
    public static final short OPCODE_1310 = (short)4880;
    public static final short OPCODE_1312 = (short)4882;
    public static final short OPCODE_1314 = (short)4884;
    public static final short OPCODE_1316 = (short)4886;
    public static final short OPCODE_1318 = (short)4888;
    public static final short OPCODE_131B = (short)4891;
    public static final short OPCODE_131C = (short)4892;
    public static final short OPCODE_1320 = (short)4896;
    public static final short OPCODE_1322 = (short)4898;
    public static final short OPCODE_1324 = (short)4900;
    public static final short OPCODE_1326 = (short)4902;
    public static final short OPCODE_132B = (short)4907;
    public static final short OPCODE_132D = (short)4909;
    public static final short OPCODE_1330 = (short)4912;
    public static final short OPCODE_1332 = (short)4914;
    public static final short OPCODE_1334 = (short)4916;
    public static final short OPCODE_1340 = (short)4928;
    public static final short OPCODE_1342 = (short)4930;
    public static final short OPCODE_1344 = (short)4932;
    public static final short OPCODE_1346 = (short)4934;
    /**
     * 0x1335 (4917) and 0x1336 (4918) come after 0x1346 (4934), even though they fall numerically
     * between 0x1334 and 0x1340.
     */
    public static final short OPCODE_1335 = (short)4917;
    public static final short OPCODE_1336 = (short)4918;
    /**
     * The 0x14xx run: 0x1400 = 20 × 256 = 5120. This is the longest run of consecutive even low
     * bytes in the positive range, with odd codes such as 0x141D, 0x142F and 0x143F mixed in.
     */
    public static final short OPCODE_1400 = (short)5120;
    public static final short OPCODE_1402 = (short)5122;
    public static final short OPCODE_1404 = (short)5124;
    public static final short OPCODE_1406 = (short)5126;
    public static final short OPCODE_1408 = (short)5128;
    public static final short OPCODE_140A = (short)5130;
    public static final short OPCODE_140C = (short)5132;
    public static final short OPCODE_140E = (short)5134;
    public static final short OPCODE_1410 = (short)5136;
    public static final short OPCODE_1412 = (short)5138;
    public static final short OPCODE_1414 = (short)5140;
    public static final short OPCODE_1416 = (short)5142;
    public static final short OPCODE_1418 = (short)5144;
    public static final short OPCODE_141A = (short)5146;
    public static final short OPCODE_141C = (short)5148;
    public static final short OPCODE_141D = (short)5149;
    public static final short OPCODE_141E = (short)5150;
    public static final short OPCODE_1420 = (short)5152;
    public static final short OPCODE_1422 = (short)5154;
    public static final short OPCODE_1424 = (short)5156;
    public static final short OPCODE_1426 = (short)5158;
    public static final short OPCODE_1428 = (short)5160;
    public static final short OPCODE_142A = (short)5162;
    public static final short OPCODE_142C = (short)5164;
    public static final short OPCODE_142E = (short)5166;
    public static final short OPCODE_142F = (short)5167;
    public static final short OPCODE_142D = (short)5165;
    public static final short OPCODE_1430 = (short)5168;
    public static final short OPCODE_1432 = (short)5170;
    public static final short OPCODE_1434 = (short)5172;
    public static final short OPCODE_1436 = (short)5174;
    public static final short OPCODE_1438 = (short)5176;
    public static final short OPCODE_143A = (short)5178;
    public static final short OPCODE_143C = (short)5180;
    public static final short OPCODE_143E = (short)5182;
    public static final short OPCODE_143F = (short)5183;
    public static final short OPCODE_1440 = (short)5184;
    public static final short OPCODE_1442 = (short)5186;
    public static final short OPCODE_1444 = (short)5188;
    public static final short OPCODE_1446 = (short)5190;
    public static final short OPCODE_1448 = (short)5192;
    public static final short OPCODE_144B = (short)5195;
    public static final short OPCODE_144D = (short)5197;
    public static final short OPCODE_144F = (short)5199;
    public static final short OPCODE_1450 = (short)5200;
    public static final short OPCODE_1452 = (short)5202;
    public static final short OPCODE_1454 = (short)5204;
    /**
     * The 0x15xx run: 0x1500 = 21 × 256 = 5376. Between 0x1502 and 0x1510, and again between
     * 0x152D and 0x1540, no codes are declared.
     */
    public static final short OPCODE_1500 = (short)5376;
    public static final short OPCODE_1502 = (short)5378;
    public static final short OPCODE_1510 = (short)5392;
    public static final short OPCODE_1512 = (short)5394;
    public static final short OPCODE_1520 = (short)5408;
    public static final short OPCODE_1522 = (short)5410;
    public static final short OPCODE_1524 = (short)5412;
    public static final short OPCODE_1526 = (short)5414;
    public static final short OPCODE_1528 = (short)5416;
    public static final short OPCODE_152B = (short)5419;
    public static final short OPCODE_152D = (short)5421;
    public static final short OPCODE_1540 = (short)5440;
    public static final short OPCODE_1542 = (short)5442;
    public static final short OPCODE_1544 = (short)5444;
    public static final short OPCODE_1550 = (short)5456;
    public static final short OPCODE_1552 = (short)5458;
    public static final short OPCODE_1560 = (short)5472;
    public static final short OPCODE_1562 = (short)5474;
    public static final short OPCODE_1570 = (short)5488;
    public static final short OPCODE_1572 = (short)5490;
    public static final short OPCODE_1574 = (short)5492;
    public static final short OPCODE_1576 = (short)5494;
    /**
     * 0x1600 = 22 × 256 = 5632. This is the only constant whose high byte is 0x16.
     */
    public static final short OPCODE_1600 = (short)5632;
    /**
     * The 0x17xx run: 0x1700 = 23 × 256 = 5888. It has four codes, stepping by 2 up to 0x1706 =
     * 5894.
     */
    public static final short OPCODE_1700 = (short)5888;
    public static final short OPCODE_1702 = (short)5890;
    public static final short OPCODE_1704 = (short)5892;
    public static final short OPCODE_1706 = (short)5894;
    /**
     * The 0x18xx run: 0x1800 = 24 × 256 = 6144. The run ends at the odd 0x180D = 6157, which
     * breaks the step-by-2 pattern of the entries before it.
     */
    public static final short OPCODE_1800 = (short)6144;
    public static final short OPCODE_1802 = (short)6146;
    public static final short OPCODE_1804 = (short)6148;
    public static final short OPCODE_1806 = (short)6150;
    public static final short OPCODE_1808 = (short)6152;
    public static final short OPCODE_180A = (short)6154;
    public static final short OPCODE_180D = (short)6157;
    /**
     * The 0x19xx run: 0x1900 = 25 × 256 = 6400. It ends with the consecutive codes 0x193A to
     * 0x193E (6458 to 6462).
     */
    public static final short OPCODE_1900 = (short)6400;
    public static final short OPCODE_1902 = (short)6402;
    public static final short OPCODE_1904 = (short)6404;
    public static final short OPCODE_1906 = (short)6406;
    public static final short OPCODE_1908 = (short)6408;
    public static final short OPCODE_190A = (short)6410;
    public static final short OPCODE_190C = (short)6412;
    public static final short OPCODE_190E = (short)6414;
    public static final short OPCODE_1910 = (short)6416;
    public static final short OPCODE_1912 = (short)6418;
    public static final short OPCODE_1914 = (short)6420;
    public static final short OPCODE_1916 = (short)6422;
    public static final short OPCODE_1918 = (short)6424;
    public static final short OPCODE_1920 = (short)6432;
    public static final short OPCODE_1922 = (short)6434;
    public static final short OPCODE_1924 = (short)6436;
    public static final short OPCODE_1926 = (short)6438;
    public static final short OPCODE_1928 = (short)6440;
    public static final short OPCODE_1930 = (short)6448;
    public static final short OPCODE_1932 = (short)6450;
    public static final short OPCODE_1934 = (short)6452;
    public static final short OPCODE_1936 = (short)6454;
    public static final short OPCODE_1938 = (short)6456;
    public static final short OPCODE_193A = (short)6458;
    public static final short OPCODE_193B = (short)6459;
    public static final short OPCODE_193C = (short)6460;
    public static final short OPCODE_193D = (short)6461;
    public static final short OPCODE_193E = (short)6462;
    /**
     * 0x6000 = 96 × 256 = 24576. This is still below Short.MAX_VALUE (32767), so the stored short
     * equals the hex value, and masking with 0xFFFF returns the same 24576.
     */
    public static final short OPCODE_6000 = (short)24576;
    public static final short OPCODE_6001 = (short)24577;
    public static final short OPCODE_6002 = (short)24578;
    public static final short OPCODE_6003 = (short)24579;
    public static final short OPCODE_6004 = (short)24580;
    public static final short OPCODE_6005 = (short)24581;
    public static final short OPCODE_6007 = (short)24583;
    public static final short OPCODE_6008 = (short)24584;
    public static final short OPCODE_6009 = (short)24585;
    public static final short OPCODE_600A = (short)24586;
    public static final short OPCODE_600B = (short)24587;
    public static final short OPCODE_600C = (short)24588;
    public static final short OPCODE_6010 = (short)24592;
    public static final short OPCODE_6012 = (short)24594;
    public static final short OPCODE_6014 = (short)24596;
    public static final short OPCODE_6016 = (short)24598;
    public static final short OPCODE_6018 = (short)24600;
    /**
     * 0x6209 (25097) is declared before 0x6200 (25088), and 0x6205 follows 0x6208 below. Name and
     * value still agree for each line, so only the layout is unordered.
     */
    public static final short OPCODE_6209 = (short)25097;
    public static final short OPCODE_6200 = (short)25088;
    public static final short OPCODE_6202 = (short)25090;
    public static final short OPCODE_6204 = (short)25092;
    public static final short OPCODE_6206 = (short)25094;
    public static final short OPCODE_6207 = (short)25095;
    public static final short OPCODE_6208 = (short)25096;
    public static final short OPCODE_6205 = (short)25093;
    public static final short OPCODE_6220 = (short)25120;
    public static final short OPCODE_6221 = (short)25121;
    public static final short OPCODE_6222 = (short)25122;
    public static final short OPCODE_6223 = (short)25123;
    public static final short OPCODE_6224 = (short)25124;
    public static final short OPCODE_6230 = (short)25136;
    public static final short OPCODE_6232 = (short)25138;
    public static final short OPCODE_6234 = (short)25140;
    public static final short OPCODE_6235 = (short)25141;
    public static final short OPCODE_6237 = (short)25143;
    public static final short OPCODE_6250 = (short)25168;
    public static final short OPCODE_6252 = (short)25170;
    /**
     * 0x6272 = 25202 is declared ahead of 0x6260 = 25184. Further down, 0x6279 also precedes
     * 0x6278, which is another spot where file order and numeric order differ.
     */
    public static final short OPCODE_6272 = (short)25202;
    public static final short OPCODE_6260 = (short)25184;
    public static final short OPCODE_6262 = (short)25186;
    public static final short OPCODE_6264 = (short)25188;
    public static final short OPCODE_6266 = (short)25190;
    public static final short OPCODE_6268 = (short)25192;
    public static final short OPCODE_626A = (short)25194;
    public static final short OPCODE_626C = (short)25196;
    public static final short OPCODE_626E = (short)25198;
    public static final short OPCODE_6270 = (short)25200;
    public static final short OPCODE_6273 = (short)25203;
    public static final short OPCODE_6274 = (short)25204;
    public static final short OPCODE_6275 = (short)25205;
    public static final short OPCODE_6276 = (short)25206;
    public static final short OPCODE_6277 = (short)25207;
    public static final short OPCODE_6279 = (short)25209;
    public static final short OPCODE_6278 = (short)25208;
    public static final short OPCODE_627A = (short)25210;
    public static final short OPCODE_627B = (short)25211;
    public static final short OPCODE_627C = (short)25212;
    public static final short OPCODE_627D = (short)25213;
    public static final short OPCODE_627E = (short)25214;
    public static final short OPCODE_627F = (short)25215;
    public static final short OPCODE_6280 = (short)25216;
    public static final short OPCODE_6281 = (short)25217;
    public static final short OPCODE_6282 = (short)25218;
    public static final short OPCODE_6284 = (short)25220;
    public static final short OPCODE_6285 = (short)25221;
    public static final short OPCODE_6286 = (short)25222;
    public static final short OPCODE_6287 = (short)25223;
    public static final short OPCODE_6288 = (short)25224;
    public static final short OPCODE_6289 = (short)25225;
    /**
     * From here the hex names reach 0x8000 and above, past Short.MAX_VALUE. The declared number is
     * the same 16-bit pattern read as signed: 0x8000 = 32768, and 32768 − 65536 gives −32768.
     * Masking the short with 0xFFFF gives 32768 back.
     */
    public static final short OPCODE_8000 = (short)-32768;
    /**
     * 0x8001 = 32769, and 32769 − 65536 = −32767. Comparing this signed short with an int that
     * holds the unsigned code 32769 gives false. Mask the short with 0xFFFF, or cast the int to
     * short, before comparing.
     */
    public static final short OPCODE_8001 = (short)-32767;
    public static final short OPCODE_8002 = (short)-32766;
    public static final short OPCODE_8003 = (short)-32765;
    public static final short OPCODE_8004 = (short)-32764;
    public static final short OPCODE_8005 = (short)-32763;
    public static final short OPCODE_8006 = (short)-32762;
    public static final short OPCODE_8007 = (short)-32761;
    public static final short OPCODE_8008 = (short)-32760;
    public static final short OPCODE_800A = (short)-32758;
    public static final short OPCODE_800B = (short)-32757;
    public static final short OPCODE_800D = (short)-32755;
    public static final short OPCODE_8010 = (short)-32752;
    public static final short OPCODE_8012 = (short)-32750;
    public static final short OPCODE_8014 = (short)-32748;
    public static final short OPCODE_8016 = (short)-32746;
    public static final short OPCODE_8018 = (short)-32744;
    public static final short OPCODE_8020 = (short)-32736;
    public static final short OPCODE_8022 = (short)-32734;
    public static final short OPCODE_8023 = (short)-32733;
    public static final short OPCODE_8024 = (short)-32732;
    public static final short OPCODE_8025 = (short)-32731;
    /**
     * 0x8100 = 33024, and 33024 − 65536 = −32512. Many 0x81xx codes share their low 12 bits with a
     * 0x11xx code. For example, 0x1100 + 0x7000 = 4352 + 28672 = 33024 = 0x8100.
     */
    public static final short OPCODE_8100 = (short)-32512;
    public static final short OPCODE_8101 = (short)-32511;
    public static final short OPCODE_8102 = (short)-32510;
    public static final short OPCODE_8103 = (short)-32509;
    public static final short OPCODE_8104 = (short)-32508;
    public static final short OPCODE_8110 = (short)-32496;
    public static final short OPCODE_8112 = (short)-32494;
    public static final short OPCODE_8113 = (short)-32493;
    public static final short OPCODE_8114 = (short)-32492;
    public static final short OPCODE_8116 = (short)-32490;
    public static final short OPCODE_8118 = (short)-32488;
    public static final short OPCODE_811A = (short)-32486;
    public static final short OPCODE_811D = (short)-32483;
    public static final short OPCODE_811F = (short)-32481;
    public static final short OPCODE_8120 = (short)-32480;
    public static final short OPCODE_8122 = (short)-32478;
    public static final short OPCODE_8124 = (short)-32476;
    public static final short OPCODE_8126 = (short)-32474;
    public static final short OPCODE_8130 = (short)-32464;
    public static final short OPCODE_8132 = (short)-32462;
    public static final short OPCODE_8134 = (short)-32460;
    public static final short OPCODE_8136 = (short)-32458;
    public static final short OPCODE_8140 = (short)-32448;
    public static final short OPCODE_8142 = (short)-32446;
    public static final short OPCODE_8144 = (short)-32444;
    public static final short OPCODE_8146 = (short)-32442;
    public static final short OPCODE_814B = (short)-32437;
    public static final short OPCODE_814D = (short)-32435;
    public static final short OPCODE_8148 = (short)-32440;
    public static final short OPCODE_8150 = (short)-32432;
    public static final short OPCODE_8152 = (short)-32430;
    public static final short OPCODE_8160 = (short)-32416;
    public static final short OPCODE_8170 = (short)-32400;
    public static final short OPCODE_8172 = (short)-32398;
    public static final short OPCODE_8174 = (short)-32396;
    public static final short OPCODE_8176 = (short)-32394;
    public static final short OPCODE_8180 = (short)-32384;
    public static final short OPCODE_8182 = (short)-32382;
    public static final short OPCODE_8184 = (short)-32380;
    public static final short OPCODE_8186 = (short)-32378;
    public static final short OPCODE_8188 = (short)-32376;
    public static final short OPCODE_818A = (short)-32374;
    public static final short OPCODE_818B = (short)-32373;
    public static final short OPCODE_8190 = (short)-32368;
    public static final short OPCODE_8192 = (short)-32366;
    /**
     * 0x8200 = 33280, and 33280 − 65536 = −32256. The 0x82xx run mirrors the low digits of the
     * 0x12xx run above, including the odd codes 0x820B, 0x820D and 0x820F.
     */
    public static final short OPCODE_8200 = (short)-32256;
    public static final short OPCODE_8201 = (short)-32255;
    public static final short OPCODE_8202 = (short)-32254;
    public static final short OPCODE_8204 = (short)-32252;
    public static final short OPCODE_8206 = (short)-32250;
    public static final short OPCODE_8208 = (short)-32248;
    public static final short OPCODE_820B = (short)-32245;
    public static final short OPCODE_820D = (short)-32243;
    public static final short OPCODE_820F = (short)-32241;
    public static final short OPCODE_8210 = (short)-32240;
    public static final short OPCODE_8212 = (short)-32238;
    public static final short OPCODE_8213 = (short)-32237;
    public static final short OPCODE_8214 = (short)-32236;
    public static final short OPCODE_8215 = (short)-32235;
    public static final short OPCODE_8216 = (short)-32234;
    /**
     * 0x824C is placed among the 0x821x codes. Its value is 33356 − 65536 = −32180, which lies
     * numerically near 0x824B (−32181) further down, not near its neighbours here.
     */
    public static final short OPCODE_824C = (short)-32180;
    public static final short OPCODE_8218 = (short)-32232;
    public static final short OPCODE_821B = (short)-32229;
    public static final short OPCODE_821D = (short)-32227;
    public static final short OPCODE_821F = (short)-32225;
    public static final short OPCODE_8220 = (short)-32224;
    public static final short OPCODE_8222 = (short)-32222;
    public static final short OPCODE_8223 = (short)-32221;
    public static final short OPCODE_8224 = (short)-32220;
    public static final short OPCODE_8225 = (short)-32219;
    public static final short OPCODE_8226 = (short)-32218;
    public static final short OPCODE_8228 = (short)-32216;
    public static final short OPCODE_8229 = (short)-32215;
    public static final short OPCODE_822A = (short)-32214;
    public static final short OPCODE_822B = (short)-32213;
    public static final short OPCODE_822C = (short)-32212;
    public static final short OPCODE_822D = (short)-32211;
    public static final short OPCODE_822F = (short)-32209;
    public static final short OPCODE_8230 = (short)-32208;
    public static final short OPCODE_8231 = (short)-32207;
    public static final short OPCODE_8232 = (short)-32206;
    public static final short OPCODE_8233 = (short)-32205;
    public static final short OPCODE_8234 = (short)-32204;
    public static final short OPCODE_8236 = (short)-32202;
    public static final short OPCODE_8238 = (short)-32200;
    public static final short OPCODE_823B = (short)-32197;
    public static final short OPCODE_823D = (short)-32195;
    public static final short OPCODE_823F = (short)-32193;
    public static final short OPCODE_8240 = (short)-32192;
    public static final short OPCODE_8242 = (short)-32190;
    public static final short OPCODE_8244 = (short)-32188;
    public static final short OPCODE_8245 = (short)-32187;
    public static final short OPCODE_8246 = (short)-32186;
    public static final short OPCODE_8248 = (short)-32184;
    public static final short OPCODE_824A = (short)-32182;
    public static final short OPCODE_824B = (short)-32181;
    public static final short OPCODE_8250 = (short)-32176;
    public static final short OPCODE_8252 = (short)-32174;
    public static final short OPCODE_8254 = (short)-32172;
    public static final short OPCODE_8260 = (short)-32160;
    public static final short OPCODE_8262 = (short)-32158;
    public static final short OPCODE_8270 = (short)-32144;
    public static final short OPCODE_8272 = (short)-32142;
    public static final short OPCODE_8274 = (short)-32140;
    public static final short OPCODE_8276 = (short)-32138;
    public static final short OPCODE_8278 = (short)-32136;
    public static final short OPCODE_8275 = (short)-32139;
    public static final short OPCODE_8280 = (short)-32128;
    /**
     * 0x8300 = 33536, and 33536 − 65536 = −32000. Within one run the negative values still rise as
     * the hex rises: 0x8302 is −31998.
     */
    public static final short OPCODE_8300 = (short)-32000;
    public static final short OPCODE_8302 = (short)-31998;
    public static final short OPCODE_8304 = (short)-31996;
    public static final short OPCODE_8305 = (short)-31995;
    public static final short OPCODE_8306 = (short)-31994;
    public static final short OPCODE_8308 = (short)-31992;
    public static final short OPCODE_830B = (short)-31989;
    public static final short OPCODE_830D = (short)-31987;
    public static final short OPCODE_830F = (short)-31985;
    public static final short OPCODE_8310 = (short)-31984;
    public static final short OPCODE_8312 = (short)-31982;
    public static final short OPCODE_8314 = (short)-31980;
    public static final short OPCODE_8316 = (short)-31978;
    public static final short OPCODE_8318 = (short)-31976;
    public static final short OPCODE_831B = (short)-31973;
    public static final short OPCODE_831C = (short)-31972;
    /**
     * 0x8335 (−31947) and 0x8336 (−31946) are declared before 0x8320 (−31968). Compare them by
     * value, not by their place in the list.
     */
    public static final short OPCODE_8335 = (short)-31947;
    public static final short OPCODE_8336 = (short)-31946;
    public static final short OPCODE_8320 = (short)-31968;
    public static final short OPCODE_8322 = (short)-31966;
    public static final short OPCODE_8324 = (short)-31964;
    public static final short OPCODE_8326 = (short)-31962;
    public static final short OPCODE_832B = (short)-31957;
    public static final short OPCODE_832D = (short)-31955;
    public static final short OPCODE_8330 = (short)-31952;
    public static final short OPCODE_8332 = (short)-31950;
    public static final short OPCODE_8334 = (short)-31948;
    public static final short OPCODE_8340 = (short)-31936;
    public static final short OPCODE_8342 = (short)-31934;
    public static final short OPCODE_8344 = (short)-31932;
    public static final short OPCODE_8346 = (short)-31930;
    /**
     * 0x8400 = 33792, and 33792 − 65536 = −31744. This run pairs with the 0x14xx run by low 12
     * bits and is as irregular in its steps.
     */
    public static final short OPCODE_8400 = (short)-31744;
    public static final short OPCODE_8402 = (short)-31742;
    public static final short OPCODE_8404 = (short)-31740;
    public static final short OPCODE_8406 = (short)-31738;
    public static final short OPCODE_8408 = (short)-31736;
    public static final short OPCODE_840A = (short)-31734;
    public static final short OPCODE_840C = (short)-31732;
    public static final short OPCODE_840E = (short)-31730;
    public static final short OPCODE_8410 = (short)-31728;
    public static final short OPCODE_8412 = (short)-31726;
    public static final short OPCODE_8414 = (short)-31724;
    public static final short OPCODE_8416 = (short)-31722;
    public static final short OPCODE_8418 = (short)-31720;
    public static final short OPCODE_841A = (short)-31718;
    public static final short OPCODE_841C = (short)-31716;
    public static final short OPCODE_841D = (short)-31715;
    public static final short OPCODE_841E = (short)-31714;
    public static final short OPCODE_8420 = (short)-31712;
    public static final short OPCODE_8422 = (short)-31710;
    public static final short OPCODE_8424 = (short)-31708;
    public static final short OPCODE_8426 = (short)-31706;
    public static final short OPCODE_8428 = (short)-31704;
    public static final short OPCODE_842A = (short)-31702;
    public static final short OPCODE_842C = (short)-31700;
    public static final short OPCODE_842D = (short)-31699;
    public static final short OPCODE_842E = (short)-31698;
    public static final short OPCODE_842F = (short)-31697;
    public static final short OPCODE_8430 = (short)-31696;
    public static final short OPCODE_8432 = (short)-31694;
    public static final short OPCODE_8434 = (short)-31692;
    public static final short OPCODE_8436 = (short)-31690;
    public static final short OPCODE_8438 = (short)-31688;
    public static final short OPCODE_843A = (short)-31686;
    public static final short OPCODE_843C = (short)-31684;
    public static final short OPCODE_843E = (short)-31682;
    public static final short OPCODE_843F = (short)-31681;
    public static final short OPCODE_8440 = (short)-31680;
    public static final short OPCODE_8442 = (short)-31678;
    public static final short OPCODE_8444 = (short)-31676;
    public static final short OPCODE_8446 = (short)-31674;
    public static final short OPCODE_8448 = (short)-31672;
    public static final short OPCODE_844B = (short)-31669;
    public static final short OPCODE_844D = (short)-31667;
    public static final short OPCODE_844F = (short)-31665;
    public static final short OPCODE_8450 = (short)-31664;
    public static final short OPCODE_8452 = (short)-31662;
    public static final short OPCODE_8454 = (short)-31660;
    /**
     * 0x8500 = 34048, and 34048 − 65536 = −31488. As in 0x15xx, there are gaps after 0x8502 and
     * after 0x852D.
     */
    public static final short OPCODE_8500 = (short)-31488;
    public static final short OPCODE_8502 = (short)-31486;
    public static final short OPCODE_8510 = (short)-31472;
    public static final short OPCODE_8512 = (short)-31470;
    public static final short OPCODE_8520 = (short)-31456;
    public static final short OPCODE_8522 = (short)-31454;
    public static final short OPCODE_8524 = (short)-31452;
    public static final short OPCODE_8526 = (short)-31450;
    public static final short OPCODE_8528 = (short)-31448;
    public static final short OPCODE_852B = (short)-31445;
    public static final short OPCODE_852D = (short)-31443;
    public static final short OPCODE_8540 = (short)-31424;
    public static final short OPCODE_8542 = (short)-31422;
    public static final short OPCODE_8544 = (short)-31420;
    public static final short OPCODE_8550 = (short)-31408;
    public static final short OPCODE_8552 = (short)-31406;
    public static final short OPCODE_8560 = (short)-31392;
    public static final short OPCODE_8562 = (short)-31390;
    public static final short OPCODE_8570 = (short)-31376;
    public static final short OPCODE_8572 = (short)-31374;
    public static final short OPCODE_8574 = (short)-31372;
    public static final short OPCODE_8576 = (short)-31370;
    /**
     * 0x8600 = 34304, and 34304 − 65536 = −31232. Like 0x1600, it is the only code with this high
     * byte.
     */
    public static final short OPCODE_8600 = (short)-31232;
    /**
     * 0x8700 = 34560, and 34560 − 65536 = −30976. Its four codes step by 2, up to 0x8706 = −30970.
     */
    public static final short OPCODE_8700 = (short)-30976;
    public static final short OPCODE_8702 = (short)-30974;
    public static final short OPCODE_8704 = (short)-30972;
    public static final short OPCODE_8706 = (short)-30970;
    /**
     * 0x8800 = 34816, and 34816 − 65536 = −30720. The run ends with the odd 0x880D = −30707,
     * matching 0x180D in the positive range.
     */
    public static final short OPCODE_8800 = (short)-30720;
    public static final short OPCODE_8802 = (short)-30718;
    public static final short OPCODE_8804 = (short)-30716;
    public static final short OPCODE_8806 = (short)-30714;
    public static final short OPCODE_8808 = (short)-30712;
    public static final short OPCODE_880A = (short)-30710;
    public static final short OPCODE_880D = (short)-30707;
    /**
     * 0x8900 = 35072, and 35072 − 65536 = −30464. The run closes with the consecutive 0x893A to
     * 0x893E, from −30406 to −30402.
     */
    public static final short OPCODE_8900 = (short)-30464;
    public static final short OPCODE_8902 = (short)-30462;
    public static final short OPCODE_8904 = (short)-30460;
    public static final short OPCODE_8906 = (short)-30458;
    public static final short OPCODE_8908 = (short)-30456;
    public static final short OPCODE_890A = (short)-30454;
    public static final short OPCODE_890C = (short)-30452;
    public static final short OPCODE_890E = (short)-30450;
    public static final short OPCODE_8910 = (short)-30448;
    public static final short OPCODE_8912 = (short)-30446;
    public static final short OPCODE_8914 = (short)-30444;
    public static final short OPCODE_8916 = (short)-30442;
    public static final short OPCODE_8918 = (short)-30440;
    public static final short OPCODE_8920 = (short)-30432;
    public static final short OPCODE_8922 = (short)-30430;
    public static final short OPCODE_8924 = (short)-30428;
    public static final short OPCODE_8926 = (short)-30426;
    public static final short OPCODE_8928 = (short)-30424;
    public static final short OPCODE_8930 = (short)-30416;
    public static final short OPCODE_8932 = (short)-30414;
    public static final short OPCODE_8934 = (short)-30412;
    public static final short OPCODE_8936 = (short)-30410;
    public static final short OPCODE_8938 = (short)-30408;
    public static final short OPCODE_893A = (short)-30406;
    public static final short OPCODE_893B = (short)-30405;
    public static final short OPCODE_893C = (short)-30404;
    public static final short OPCODE_893D = (short)-30403;
    public static final short OPCODE_893E = (short)-30402;
    /**
     * 0xE000 = 57344, and 57344 − 65536 = −8192. That equals 0x6000 with bit 15 set: 24576 − 32768
     * = −8192.
     */
    public static final short OPCODE_E000 = (short)-8192;
    public static final short OPCODE_E001 = (short)-8191;
    public static final short OPCODE_E002 = (short)-8190;
    public static final short OPCODE_E003 = (short)-8189;
    public static final short OPCODE_E004 = (short)-8188;
    public static final short OPCODE_E005 = (short)-8187;
    public static final short OPCODE_E007 = (short)-8185;
    public static final short OPCODE_E008 = (short)-8184;
    public static final short OPCODE_E009 = (short)-8183;
    public static final short OPCODE_E00A = (short)-8182;
    public static final short OPCODE_E00B = (short)-8181;
    public static final short OPCODE_E00C = (short)-8180;
    public static final short OPCODE_E010 = (short)-8176;
    public static final short OPCODE_E012 = (short)-8174;
    public static final short OPCODE_E014 = (short)-8172;
    public static final short OPCODE_E016 = (short)-8170;
    public static final short OPCODE_E018 = (short)-8168;
    /**
     * 0xE208 = 57864, and 57864 − 65536 = −7672. OPCODE_E208_ALT further down holds the same
     * −7672, so Java rejects the two as case labels in one switch on a short.
     */
    public static final short OPCODE_E208 = (short)-7672;
    public static final short OPCODE_E200 = (short)-7680;
    public static final short OPCODE_E204 = (short)-7676;
    public static final short OPCODE_E202 = (short)-7678;
    public static final short OPCODE_E206 = (short)-7674;
    /**
     * 0xE270 = 57968, and 57968 − 65536 = −7568. The other 0xE2xx codes, including 0xE272 to
     * 0xE289, are declared further down after the 0x3xxx and 0xAxxx groups, so one prefix is
     * spread across the file.
     */
    public static final short OPCODE_E270 = (short)-7568;
    /**
     * Positive values start again here: 0x3110 = 49 × 256 + 16 = 12560. The list is therefore
     * sorted neither by hex digits nor by signed value.
     */
    public static final short OPCODE_3110 = (short)12560;
    public static final short OPCODE_3129 = (short)12585;
    public static final short OPCODE_3130 = (short)12592;
    public static final short OPCODE_3131 = (short)12593;
    public static final short OPCODE_3132 = (short)12594;
    public static final short OPCODE_3144 = (short)12612;
    public static final short OPCODE_314B = (short)12619;
    public static final short OPCODE_3160 = (short)12640;
    public static final short OPCODE_3162 = (short)12642;
    public static final short OPCODE_3180 = (short)12672;
    public static final short OPCODE_3181 = (short)12673;
    public static final short OPCODE_3182 = (short)12674;
    public static final short OPCODE_3183 = (short)12675;
    public static final short OPCODE_3184 = (short)12676;
    public static final short OPCODE_3185 = (short)12677;
    public static final short OPCODE_3186 = (short)12678;
    public static final short OPCODE_3187 = (short)12679;
    /**
     * 0x3252 = 50 × 256 + 82 = 12882. The 0x32xx codes are sparse, with only 0x3252, 0x3271 and
     * 0x3273 declared.
     */
    public static final short OPCODE_3252 = (short)12882;
    public static final short OPCODE_3271 = (short)12913;
    public static final short OPCODE_3273 = (short)12915;
    /**
     * 0x3940 = 57 × 256 + 64 = 14656, and the next code is 14657. These are the last positive
     * codes declared.
     */
    public static final short OPCODE_3940 = (short)14656;
    public static final short OPCODE_3941 = (short)14657;
    /**
     * 0xA110 = 41232, and 41232 − 65536 = −24304. Each 0xAxxx code here is the matching 0x3xxx
     * code plus 0x7000. For example, 12560 + 28672 = 41232.
     */
    public static final short OPCODE_A110 = (short)-24304;
    public static final short OPCODE_A129 = (short)-24279;
    public static final short OPCODE_A130 = (short)-24272;
    public static final short OPCODE_A131 = (short)-24271;
    public static final short OPCODE_A132 = (short)-24270;
    public static final short OPCODE_A144 = (short)-24252;
    public static final short OPCODE_A14B = (short)-24245;
    public static final short OPCODE_A160 = (short)-24224;
    public static final short OPCODE_A162 = (short)-24222;
    public static final short OPCODE_A180 = (short)-24192;
    public static final short OPCODE_A181 = (short)-24191;
    public static final short OPCODE_A182 = (short)-24190;
    public static final short OPCODE_A183 = (short)-24189;
    public static final short OPCODE_A184 = (short)-24188;
    public static final short OPCODE_A185 = (short)-24187;
    public static final short OPCODE_A186 = (short)-24186;
    public static final short OPCODE_A187 = (short)-24185;
    /**
     * 0xA252 = 41554, and 41554 − 65536 = −23982. It pairs with 0x3252 = 12882, since 12882 +
     * 28672 = 41554.
     */
    public static final short OPCODE_A252 = (short)-23982;
    public static final short OPCODE_A271 = (short)-23951;
    public static final short OPCODE_A273 = (short)-23949;
    /**
     * 0xA940 = 43328, and 43328 − 65536 = −22208. It pairs with 0x3940 = 14656, which closes the
     * 0x3xxx/0xAxxx mirror.
     */
    public static final short OPCODE_A940 = (short)-22208;
    public static final short OPCODE_A941 = (short)-22207;
    // Same value as OPCODE_E208
    public static final short OPCODE_E208_ALT = (short)-7672;
    /**
     * 0xE205 = 57861, and 57861 − 65536 = −7675. The 0xE2xx codes from here on sit apart from the
     * first ones, with 0xE200 to 0xE208 declared earlier.
     */
    public static final short OPCODE_E205 = (short)-7675;
    public static final short OPCODE_E220 = (short)-7648;
    public static final short OPCODE_E221 = (short)-7647;
    public static final short OPCODE_E222 = (short)-7646;
    public static final short OPCODE_E223 = (short)-7645;
    public static final short OPCODE_E224 = (short)-7644;
    public static final short OPCODE_E230 = (short)-7632;
    public static final short OPCODE_E232 = (short)-7630;
    public static final short OPCODE_E236 = (short)-7626;
    /**
     * 0xE250 = −7600 is followed by 0xE272 (−7566) and then 0xE260 (−7584), so this stretch is not
     * in rising order either.
     */
    public static final short OPCODE_E250 = (short)-7600;
    public static final short OPCODE_E272 = (short)-7566;
    public static final short OPCODE_E260 = (short)-7584;
    public static final short OPCODE_E262 = (short)-7582;
    public static final short OPCODE_E264 = (short)-7580;
    public static final short OPCODE_E266 = (short)-7578;
    public static final short OPCODE_E268 = (short)-7576;
    public static final short OPCODE_E26A = (short)-7574;
    public static final short OPCODE_E26C = (short)-7572;
    public static final short OPCODE_E26E = (short)-7570;
    public static final short OPCODE_E273 = (short)-7565;
    public static final short OPCODE_E274 = (short)-7564;
    public static final short OPCODE_E275 = (short)-7563;
    public static final short OPCODE_E276 = (short)-7562;
    public static final short OPCODE_E277 = (short)-7561;
    /**
     * 0xE279 (−7559) comes before 0xE278 (−7560). This matches the swapped order of 0x6279 and
     * 0x6278 in the 0x62xx run.
     */
    public static final short OPCODE_E279 = (short)-7559;
    public static final short OPCODE_E278 = (short)-7560;
    public static final short OPCODE_E27A = (short)-7558;
    public static final short OPCODE_E27B = (short)-7557;
    public static final short OPCODE_E27C = (short)-7556;
    public static final short OPCODE_E27D = (short)-7555;
    public static final short OPCODE_E27E = (short)-7554;
    public static final short OPCODE_E27F = (short)-7553;
    public static final short OPCODE_E280 = (short)-7552;
    public static final short OPCODE_E281 = (short)-7551;
    public static final short OPCODE_E282 = (short)-7550;
    public static final short OPCODE_E284 = (short)-7548;
    public static final short OPCODE_E285 = (short)-7547;
    public static final short OPCODE_E286 = (short)-7546;
    public static final short OPCODE_E287 = (short)-7545;
    public static final short OPCODE_E288 = (short)-7544;
    /**
     * 0xE289 = 57993, and 57993 − 65536 = −7543. This is the last opcode constant declared before
     * the serialisation helpers.
     */
    public static final short OPCODE_E289 = (short)-7543;


    /**
     * Packs a string, a tag byte and a value narrowed to a byte.
     *
     * @param str leading string
     * @param tag tag byte
     * @param intValue value written as a single byte
     * @return serialised bytes
     */
    public static byte[] packTagged(String str, byte tag, int intValue){
        // Each helper runs the same steps on the writer named "data": open, write the fields, take
        // the bytes, close. All three use that one name, so one call must finish the whole
        // sequence before another helper opens the name again.
        LocalStorage.openMemoryWriter("data");

        // The leading string is written first, then the tag, then the narrowed value. Whatever
        // reads the buffer must take the fields back in exactly this order.
        LocalStorage.writeUTF2("data", str);
        LocalStorage.writeByte2("data", tag);
        // The cast keeps only the low 8 bits of intValue. 5 stays 5, 200 becomes −56 (200 − 256),
        // and 300 becomes 44 (300 − 256). Values outside −128 to 255 lose their upper bits without
        // any error.
        LocalStorage.writeByte2("data", (byte)intValue);
        // The bytes are taken while "data" is still open, before closeOutput is called on the same
        // name. The array obtained here is what the caller receives.
        byte[] buffer = LocalStorage.getMemoryBytes("data");
        // Closing after the bytes have been read ends this call's use of "data", so the next
        // helper call can open the name anew.
        LocalStorage.closeOutput("data");

        // The array holds the string, the tag byte and the value byte in that order.
        return buffer;
    }

    /**
     * Packs two strings followed by the value of {@link ChannelInfo#getChannelName()}.
     *
     * @param str leading string
     * @return serialised bytes
     */
    public static byte[] packPair(String str, String channel){
        // The same open, write, read, close sequence on "data" as in packTagged. Here all three
        // fields are strings written with writeUTF2.
        LocalStorage.openMemoryWriter("data");

        // The first field is the caller's leading string.
        LocalStorage.writeUTF2("data", str);
        // The channel argument is written second, after str.
        LocalStorage.writeUTF2("data", channel);
        // The third field is not a parameter. It is fetched from GameConfig.getChannelId() on each
        // call, so the bytes reflect whatever that method returns at that moment.
        LocalStorage.writeUTF2("data", GameConfig.getChannelId());
        // The buffer is read before closeOutput, keeping the same step order as the other helpers.
        byte[] buffer = LocalStorage.getMemoryBytes("data");
        // Closes "data" once the three strings have been captured in the buffer.
        LocalStorage.closeOutput("data");

        // The array holds str, channel and the channel id, in that order.
        return buffer;
    }

    /**
     * Packs three strings in order.
     *
     * @param str head string
     * @return serialised bytes
     */
    public static byte[] packTriple(String str, String channel, String last){
        // Unlike packPair, every field comes from the caller, so the output depends only on the
        // three arguments.
        LocalStorage.openMemoryWriter("data");

        // The strings are written in argument order, starting with str.
        LocalStorage.writeUTF2("data", str);
        // The channel argument is written second, in the same position it takes in packPair.
        LocalStorage.writeUTF2("data", channel);
        // The last argument is written third, where packPair writes the GameConfig channel id.
        LocalStorage.writeUTF2("data", last);
        // The bytes are captured before the writer is closed, as in the other two helpers.
        byte[] buffer = LocalStorage.getMemoryBytes("data");
        // Closes "data" after the three strings have been captured in the buffer.
        LocalStorage.closeOutput("data");

        // The array holds the three strings in the order they were passed.
        return buffer;
    }
}
