/*
 * Routes one server response packet, identified by its short type code, to the login, game,
 * channel or HD module handler that parses it. Codes -1 to -5 are server errors: they are handled
 * here without opening a read stream and are the only cases that return true. Every other code
 * opens a LocalStorage stream over bs under the key aString, dispatches by code range and then by
 * exact code, and closes that stream again. Handlers mostly receive only the key and read their
 * own fields from the open stream. Many branches use the input mode and current screen to pick a
 * LoginScreen handler over an in-game one.
 */
package valneRen.dispatch;

import scriptAPI.device.DeviceInfo;
import scriptAPI.device.LocalStorage;
import scriptAPI.device.Screen;
import scriptAPI.extAPI.PageCaller;
import valneRen.GameController;
import valneRen.data.AccountSettings;
import valneRen.data.BuildingData;
import valneRen.data.HeroData;
import valneRen.data.ItemData;
import valneRen.data.LoginData;
import valneRen.data.MultiLangText;
import valneRen.data.Role;
import valneRen.data.RoleFlags;
import valneRen.data.SaveData;
import valneRen.data.TroopData;
import valneRen.game.AccountSecurityScreen;
import valneRen.game.ActionSender;
import valneRen.game.ActivationService;
import valneRen.game.ActivityPanel;
import valneRen.game.ArenaPanel;
import valneRen.game.AutoRunner;
import valneRen.game.BattleState;
import valneRen.game.ChatSender;
import valneRen.game.CityPanel;
import valneRen.game.CollectSender;
import valneRen.game.ConfigSender;
import valneRen.game.CorpsSmallShop;
import valneRen.game.DialogHelper;
import valneRen.game.EscortManager;
import valneRen.game.EscortPanel;
import valneRen.game.EquipSoulRefine;
import valneRen.game.ExchangeSender;
import valneRen.game.FarmUi;
import valneRen.game.FightPanel;
import valneRen.game.GameConfig;
import valneRen.game.GeneralExtendPanel;
import valneRen.game.GeneralPanel;
import valneRen.game.InputState;
import valneRen.game.LayoutParams;
import valneRen.game.ListRefresher;
import valneRen.game.LoginFlow;
import valneRen.game.LoginScreen;
import valneRen.game.MailSet;
import valneRen.game.NoticePanel;
import valneRen.game.RaidPanel;
import valneRen.game.RoleManager;
import valneRen.game.ResourcePanel;
import valneRen.game.TreasureHuntPage;
import valneRen.game.TreasurePanel;
import valneRen.game.UiTheme;
import valneRen.game.channel.ChannelAccount;
import valneRen.game.channel.ChannelApi;
import valneRen.game.channel.ChannelLogin;
import valneRen.game.channel.ChannelPay;
import valneRen.game.channel.ChannelSender;
import valneRen.gameHD.SoldierPanelHD;
import valneRen.gameHD.VipPanel;
import valneRen.gameHD.ActiveDegreePage;
import valneRen.gameHD.panel.GuideStateHD;
import valneRen.gameHD.panel.HdGuidePanel;
import valneRen.gameHD.panel.HdMailPanel;
import valneRen.gameHD.panel.HdNotifyPanel;
import valneRen.gameHD.HdInfoPanel;
import valneRen.gameHD.HdRewardPanel;

/**
 * 协议包分发器：按 pType 将响应包路由到各业务模块的协议处理入口。
 *
 * @return true 表示收到的是服务器错误码（-1 至 -5）并已处理
 */
public class PacketDispatcher {

	/**
	 * bs is the raw packet body. A few handlers take it directly (-32768, -32766, -32764, -32762,
	 * -32760, -32755); the rest read it through the stream that aString names. The result is true
	 * only when pType is one of -1, -2, -3, -4 or -5; for those codes bs is never opened as a
	 * stream.
	 */
	public static boolean handlePacket(short pType, byte[] bs, String aString) {
		// Only the five error branches set this to true. Every data packet, known or unknown,
		// leaves it false, so callers can tell an error code from a routed reply.
		boolean command_flag = false;
		if (pType == -1) {
			// When InputState is 1 and screen 71 is already shown, the login screen is reset in
			// place. With InputState 1 on any other screen, it first switches to screen 71. Any
			// other InputState passes the code to GameController.serverError.
			if (InputState.getInputMode() == 1
					&& GameController.getState() == 71) {
				LoginScreen.screenState = 5;
				LoginScreen.setMode2((byte) 3);
				LoginScreen.resetInfo2();
				DialogHelper.showMessage(MultiLangText.getText(2022, "di_提示账号异常", null));
			} else {
				if (InputState.getInputMode() == 1) {
					GameController.setState(GameController.STATE_LOGIN);
					LoginScreen.enterLoginScreen();
					GameController.returnToLogin();
					DialogHelper.showMessage(MultiLangText.getText(2022, "di_提示账号异常", null));
				} else {
					// The raw code (-1 here) is passed on unchanged, so GameController.serverError
					// sees which error arrived.
					GameController.serverError(pType);
				}
			}
			// Set after either path, including serverError, so a -1 is reported as handled even
			// when it was only forwarded.
			command_flag = true;
		}
		else if (pType == -3) {
			// Code -3 follows exactly the same three-way choice as -1: reset in place on screen
			// 71, switch to the login screen in login input mode, otherwise serverError.
			if (InputState.getInputMode() == 1
					&& GameController.getState() == 71) {
				LoginScreen.screenState = 5;
				LoginScreen.setMode2((byte) 3);
				LoginScreen.resetInfo2();
				DialogHelper.showMessage(MultiLangText.getText(2022, "di_提示账号异常", null));
			} else {
				if (InputState.getInputMode() == 1) {
					GameController.setState(GameController.STATE_LOGIN);
					LoginScreen.enterLoginScreen();
					GameController.returnToLogin();
					DialogHelper.showMessage(MultiLangText.getText(2022, "di_提示账号异常", null));
				} else {
					GameController.serverError(pType);
				}
			}
			command_flag = true;
		}
		else if (pType == -4) {
			// Code -4 differs from -1 and -3 in two ways: on screen 71 it leaves the login screen
			// alone while screenState is 1, and outside screen 71 it may close the hosting page
			// instead of returning to login.
			if (InputState.getInputMode() == 1
					&& GameController.getState() == 71) {
				// With screenState equal to 1 nothing is reset and no message appears, but the
				// code still counts as handled below.
				if (LoginScreen.screenState != 1) {
					LoginScreen.screenState = 5;
					LoginScreen.setMode2((byte) 3);
					LoginScreen.resetInfo2();
					DialogHelper.showMessage(MultiLangText.getText(2022, "di_提示账号异常", null));
				}
			} else {
				if (InputState.getInputMode() == 1) {
					// Default flag 3 on a mother id other than "gamebox" closes the current page
					// through PageCaller with the message text; every other setup in login input
					// mode goes back to the login screen like -1.
					if (DeviceInfo.getDefaultFlag() == 3 && !GameConfig.getMotherId().equals("gamebox")) {
						PageCaller.callPage("closeCurPage", "账号异常，请重新登录!");

					} else {
						GameController.setState(GameController.STATE_LOGIN);
						LoginScreen.enterLoginScreen();
						GameController.returnToLogin();
						DialogHelper.showMessage(MultiLangText.getText(2022, "di_提示账号异常", null));
					}
				} else {
					GameController.serverError(pType);
				}
			}
			command_flag = true;
		}
		// 服务器爆满
		else if (pType == -2) {

			// Server-full (-2) only shows the message in login input mode. In any other mode
			// ActivationService.ba runs first and the same message follows, so both paths end with
			// the same dialog.
			if (InputState.getInputMode() == 1) {
				DialogHelper.showMessage("服务器已人满为患，请稍候再试或尝试其他服务器！");
			} else {
				// 服务器爆满
				ActivationService.ba();
				DialogHelper.showMessage("服务器已人满为患，请稍候再试或尝试其他服务器！");

			}
			command_flag = true;

		}
		// 您的登录账号过多。
		else if (pType == -5) {
			// Unlike the other error codes, this one always calls GameController.returnToLogin and shows its
			// message, whatever the input or screen state.
			GameController.returnToLogin();
			DialogHelper
					.showMessage("同一个IP登录帐号过多或者帐号切换IP太频繁。请换个比较稳定的网络");
			command_flag = true;
		} else {
			// The stream is opened before any range test, so every routed branch and even the
			// unknown-code toast run with it open; it is closed once after the whole if chain.
			LocalStorage.openBytesStream(bs, aString);

			// The first block covers two ranges of 4096 codes each: -32768 to -28673 and -8192 to
			// -4097. For example, -7553 lies between -8192 and -4097 and lands here, while -24304
			// falls through to the HD range test.
			if ((pType >= -32768 && pType <= -28673)
					|| (pType >= -8192 && pType <= -4097)) {
				// The login response takes the raw byte array, not the stream key. Login input
				// mode sends it to LoginScreen; any other mode sends it to ActivationService.a.
				if (pType == -32768) {
					if (InputState.getInputMode() == 1) {
						LoginScreen.handleLoginResponse(bs);
					} else {
						ActivationService.a(bs);
					}
				} else if (pType == -32763) {
					ActivationService.F(aString);
				} else if (pType == -32765) {
					LoginScreen.handleServerResponse(aString);
				} else if (pType == -32767) {
					// One byte is read and discarded first, so the server time long that follows
					// is read from the right offset.
					LocalStorage.readByte2(aString);
					GameController.setServerTime(LocalStorage.readLong2(aString));

				} else if (pType == -32766) {
					ActivationService.c(bs);
				} else if (pType == -32764) {
					ActivationService.b(bs);
				} else if (pType == -32762) {
					if (InputState.getInputMode() == 1) {
						// Same input-mode choice as -32768, again with the raw bytes: LoginScreen
						// handles player creation in login mode, ActivationService.d otherwise.
						LoginScreen.handleCreatePlayerResult(bs);
					} else {
						ActivationService.d(bs);
					}
				} else if (pType == -32760) {
					LayoutParams.a(bs);
				} else if (pType == -32758) {
					// The packet starts with two bytes. If byte1 is 0 and byte2 is not 1,
					// ItemData.b reads the rest. If byte1 is 0 and byte2 is 1, nothing more is
					// read. If byte1 is nonzero, byte2 is passed along to the area-info or escort
					// handler.
					byte byte1 = LocalStorage.readByte2(aString);
					byte byte2 = LocalStorage.readByte2(aString);
					if (byte1 == 0) {
						if (byte2 != 1) {
							ItemData.b(aString);
						}

					} else {
						// The state test is InputState.getInputMode() == 1 together with GameController.getState()
						// == 71. It appears many times in this method and selects the LoginScreen
						// handler over the in-game one.
						if (InputState.getInputMode() == 1
								&& GameController.getState() == 71) {
							LoginScreen.loadAreaInfo(aString, byte2);
						} else {
							// byte2 is widened to int for EscortManager.a. A byte of -1, for
							// example, arrives as int -1, not 255.
							EscortManager.a(aString, (int) byte2);
						}
					}
				} else if (pType == -32757) {
					// States 4 and 71 go through the input-mode choice between LoginScreen and
					// ActivationService. Every other state sends the packet to EscortManager.W
					// whatever the input mode.
					if (GameController.getState() == 4 || GameController.getState() == 71) {
						if (InputState.getInputMode() == 1) {
							LoginScreen.handleBuyResult(aString);
						} else {
							ActivationService.h(aString);
						}

					} else {
						EscortManager.W(aString);
					}
				} else if (pType == -32755) {
					LayoutParams.b(bs);
				} else if (pType == -32752) {
					LayoutParams.e(aString);
				} else if (pType == -32750) {
					LayoutParams.g(aString);
				} else if (pType == -32748) {
					ActivationService.y(aString);
				} else if (pType == -32746) {
					ActivationService.z(aString);
				} else if (pType == -32736) {
					Role.reqFlushRoleResourceResult(aString);
				} else if (pType == -32508) {
					// SaveData.a reads the packet first. ActivationService.r then runs only when
					// ActivationService.p reports true, and it reads nothing further from this
					// packet.
					SaveData.a(aString);
					if (ActivationService.p()) {
						ActivationService.r();
					}
				} else if (pType == -32512) {
					// Most branches from here are one-to-one routes that pass only the stream key.
					// The handler alone decides how much of the packet to read, and anything it
					// leaves unread is dropped at close.
					GeneralPanel.c(aString);
				} else if (pType == -32510) {
					GeneralPanel.d(aString);
				} else if (pType == -32509) {
					RoleManager.reqThingDropResult(aString);
				} else if (pType == -32496) {
					// These two calls run before the state and flag test, so they happen on every
					// -32496, including those whose body is skipped.
					GameController.v();
					GameController.u();
					// The condition short-circuits. When GameController.getState() is 4 or less, the flag
					// byte is not read and nothing in the packet is consumed. When the flag is
					// read and is not 1, the rest of the packet is skipped.
					if (GameController.getState() > 4
							&& LocalStorage.readByte2(aString) == 1) {
						// Each call below consumes its own slice of the stream in sequence.
						// Inserting, removing or reordering a call shifts every later read, down
						// to the account security flags at the end.
						Role.flushRoleInfo(aString);
						ItemData.read(aString);
						NoticePanel.c(aString);
						LoginFlow.a(aString, 0, false);
						FarmUi.d(aString);
						BuildingData.readCities(aString);
						BuildingData.c(aString);
						LayoutParams.b(LocalStorage.readUTF2(aString));

						// A boolean chooses the login-data layout: true means LoginData.a reads
						// one block, false means LoginData.b and then LoginData.f read two blocks
						// in that order.
						if (LocalStorage
							.readBoolean2(aString)) {
							LoginData.a(aString);
						} else {
							 LoginData.b(aString);
							 LoginData.f(aString);
						}
						RoleFlags.a(LocalStorage.readBoolean2(aString));
						// The server time here uses the same setter as the -32767 reply, so a full
						// refresh also resynchronises the clock.
						GameController.setServerTime(LocalStorage.readLong2(aString));
						FarmUi.c(LocalStorage
								.readBoolean2(aString));
						AccountSettings.setLocked(LocalStorage
								.readBoolean2(aString));
						// Two AccountSettings calls in a row take different argument types, one
						// from the g read and one from the c read. They are distinct setters,
						// and their order follows the packet layout.
						AccountSettings.setState(LocalStorage
								.readByte2(aString));
						
						AccountSettings.setModeCode(LocalStorage
								.readUTF2(aString));
						// One byte for ResourcePanel.j, then two shorts in a row for h and i, read
						// in exactly that order.
						ResourcePanel
								.j(LocalStorage
										.readByte2(aString));
						ResourcePanel.h(LocalStorage
								.readShort2(aString));
						ResourcePanel.i(LocalStorage
								.readShort2(aString));
						LoginFlow.b(aString);
						SoldierPanelHD.a( LocalStorage
								.readByte2(aString));
						// The byte read is cast to short for HdRewardPanel.a, so its sign is kept:
						// a byte of -1 becomes short -1.
						HdRewardPanel.a(( short ) LocalStorage
								.readByte2(aString));
                        // This is the last read of the refresh. AccountSecurityScreen reads its
                        // own flags straight from the stream key.
                        AccountSecurityScreen.AccountSecurity_loadFlags(aString);
					}
				} else if (pType == -32494) {
					NoticePanel.a(aString);
				} else if (pType == -32493) {
					NoticePanel.b(aString);
				} else if (pType == -32442) {
					HeroData.a(aString);
				} else if (pType == -32368) {
					LayoutParams.c(aString);
				} else if (pType == -32366) {
					LayoutParams.d(aString);
				} else if (pType == -32448) {
					RoleManager.reqRoleStatusListResult(aString);
				} else if (pType == -32446) {
					RoleManager.reqRoleStatusSetResult(aString);
				} else if (pType == -32444) {
					RoleManager.reqUseItemResult(aString);
				} else if (pType == -32437) {
					EscortManager.X(aString);
				} else if (pType == -32435) {
					EscortManager.Y(aString);
				} else if (pType == -32440) {
					RoleManager.reqRoleRenameResult(aString);
				} else if (pType == -32400) {
					RaidPanel.a(aString);
				} else if (pType == -32394) {
					RaidPanel.d(aString);
				} else if (pType == -32396) {
					RaidPanel.c(aString);
				} else if (pType == -32398) {
					RaidPanel.b(aString);
				} else if (pType == -32241) {
					GeneralPanel.h(aString);
				} else if (pType == -32254) {
					GeneralPanel.e(aString);
				} else if (pType == -32252) {
					GeneralPanel.f(aString);
				} else if (pType == -32250) {
					GeneralPanel.g(aString);
				} else if (pType == -32240) {
					GeneralPanel.i(aString);
				} else if (pType == -32256) {
					GeneralPanel.p(aString);
				} else if (pType == -32255) {
					GeneralPanel.q(aString);
				} else if (pType == -32248) {
					GeneralPanel.l(aString);
				} else if (pType == -32245) {
					GeneralPanel.m(aString);
				} else if (pType == -32243) {
					GeneralPanel.o(aString);
				} else if (pType == -32195) {
					GeneralPanel.A(aString);
				} else if (pType == -32184) {
					GeneralPanel.B(aString);
				} else if (pType == -32193) {
					GeneralPanel.D(aString);
				} else if (pType == -32192) {
					GeneralPanel.n(aString);
				} else if (pType == -32190) {
					GeneralPanel.C(aString);
				} else if (pType == -32188) {
					GeneralPanel.E(aString);
				} else if (pType == -32213) {
					GeneralPanel.F(aString);
				} else if (pType == -32212) {
					GeneralPanel.G(aString);
				} else if (pType == -32238) {
					GeneralPanel.j(aString);
				} else if (pType == -32237) {
					GeneralPanel.k(aString);
				} else if (pType == -32211) {
					GeneralPanel.H(aString);
				} else if (pType == -32209) {
					GeneralPanel.J(aString);
				} else if (pType == -32208) {
					GeneralPanel.s(aString);
				} else if (pType == -32207) {
					GeneralPanel.r(aString);
				} else if (pType == -32206) {
					GeneralPanel.u(aString);
				} else if (pType == -32186) {
					GeneralPanel.K(aString);
				} else if (pType == -32182) {
					BuildingData.m(aString);
				} else if (pType == -32181) {
					BuildingData.n(aString);
				} else if (pType == -32229) {
					ExchangeSender.o(aString);
				} else if (pType == -32216) {
					ExchangeSender.p(aString);
				} else if (pType == -32236) {
					ExchangeSender.c(aString);
				} else if (pType == -32235) {
					// Only byte1 0 followed by byte2 0 or 1 reaches TroopData.readPacket, which
					// gets byte2 as its mode. Any other byte1 skips the second read, and any other
					// byte2 leaves the rest of the body unread.
					byte byte1 = LocalStorage.readByte2(aString);
					if (byte1 == 0) {
						byte byte2 = LocalStorage.readByte2(aString);
						if (byte2 == 0 || byte2 == 1) {
							TroopData.readPacket(byte2,
									aString);
						}
					}
				} else if (pType == -32416) {
					RoleManager.reqDepotSpaceUpResult(aString);
				} else if (pType == -32222) {
					ExchangeSender.j(aString);
				} else if (pType == -32220) {
					ExchangeSender.m(aString);
				} else if (pType == -32180) {
					ExchangeSender.l(aString);
				} else if (pType == -32227) {
					ExchangeSender.f(aString);
				} else if (pType == -32225) {
					ExchangeSender.g(aString);
				} else if (pType == -32224) {
					ExchangeSender.h(aString);
				} else if (pType == -32234) {
					ExchangeSender.d(aString);
				} else if (pType == -32232) {
					ExchangeSender.e(aString);
				} else if (pType == -32218) {
					ExchangeSender.n(aString);
				} else if (pType == -32221) {
					ExchangeSender.i(aString);
				} else if (pType == -32219) {
					ExchangeSender.k(aString);
				} else if (pType == -32174) {
					ExchangeSender.s(aString);
				} else if (pType == -32176) {
					ExchangeSender.r(aString);
				} else if (pType == -32172) {
					ExchangeSender.t(aString);
				} else if (pType == -7553) {
					// The soul refine and the corps shop read these replies themselves and go on
					// under the loading dialog they opened for them, which is taken down unanswered
					// (an answered one they take as cancelled), as MessageHandler does for HTTP
					// replies.
					DialogHelper.dialogShowing = false;
					EquipSoulRefine.readConfig(aString);
				} else if (pType == -7552) {
					// Unlike -7553 and -7551 around it, the refine result does not clear
					// dialogShowing before its handler runs.
					EquipSoulRefine.readRefineResult(aString);
				} else if (pType == -7551) {
					DialogHelper.dialogShowing = false;
					EquipSoulRefine.readLockInfo(aString);
				} else if (pType == -32160) {
					ExchangeSender.u(aString);
				} else if (pType == -32158) {
					ExchangeSender.v(aString);
				} else if (pType == -32142) {
					ExchangeSender.A(aString);
				} else if (pType == -32140) {
					ExchangeSender.B(aString);
				} else if (pType == -32136) {
					ExchangeSender.x(aString);
				} else if (pType == -32139) {
					SoldierPanelHD.a(aString);
				} else if (pType == -32128) {
					TroopData.a(aString);
				} else if (pType == -32138) {
					ExchangeSender.C(aString);
				} else if (pType == -32144) {
					ExchangeSender.y(aString);
				} else if (pType == -32214) {
					ExchangeSender.q(aString);
				} else if (pType == -32204) {
					GeneralPanel.w(aString);
				} else if (pType == -32197) {
					GeneralPanel.z(aString);
				} else if (pType == -32202) {
					GeneralPanel.x(aString);
				} else if (pType == -32200) {
					GeneralPanel.y(aString);
				} else if (pType == -32205) {
					GeneralPanel.v(aString);
				} else if (pType == -32215) {
					AutoRunner.A(aString);
				} else if (pType == -31989) {
					CollectSender.g(aString);
				} else if (pType == -31987) {
					CollectSender.i(aString);
				} else if (pType == -31973) {
					CollectSender.h(aString);
				} else if (pType == -32480) {
					// A single leading byte splits this code: 0 refreshes role info from the rest
					// of the packet, and any other value goes to ActivityPanel.m.
					byte byte1 = LocalStorage.readByte2(aString);
					if (byte1 == 0) {
						Role.flushRoleInfo(aString);
					} else {
						ActivityPanel.m(aString);
					}

				} else if (pType == -31985) {
					ActivityPanel.n(aString);
				} else if (pType == -32000) {
					// Byte 0 sends the rest to CollectSender.j and byte 1 to AutoRunner.r; any
					// other value routes nowhere, and the body is closed unread.
					byte byte1 = LocalStorage.readByte2(aString);
					if (byte1 == 0) {

						CollectSender.j(aString);
					} else if (byte1 == 1) {
						AutoRunner.r(aString);
					}
				} else if (pType == -31996) {
					CollectSender.m(aString);
				} else if (pType == -31994) {
					CollectSender.o(aString);
				} else if (pType == -31995) {
					CollectSender.n(aString);
				} else if (pType == -31992) {
					CollectSender.p(aString);
				} else if (pType == -31984) {
					// Same split as -32000: byte 0 goes to ActivityPanel.o, byte 1 to
					// AutoRunner.t, and other values go nowhere.
					byte byte1 = LocalStorage.readByte2(aString);
					if (byte1 == 0) {
						ActivityPanel.o(aString);
					} else if (byte1 == 1) {
						AutoRunner.t(aString);
					}
				} else if (pType == -31998) {
					CollectSender.k(aString);
				} else if (pType == -32476) {
					ActivityPanel.k(aString);
				} else if (pType == -32474) {
					ActivityPanel.l(aString);
				} else if (pType == -32478) {
					ActivityPanel.i(aString);
				} else if (pType == -31744) {
					ActivityPanel.j(aString);
				} else if (pType == -31978) {
					CollectSender.s(aString);
				} else if (pType == -31976) {
					CollectSender.t(aString);
				} else if (pType == -31982) {
					CollectSender.q(aString);
				} else if (pType == -31980) {
					CollectSender.r(aString);
				} else if (pType == -31968) {
					CollectSender.u(aString);
				} else if (pType == -31966) {
					CollectSender.v(aString);
				} else if (pType == -31964) {
					CollectSender.x(aString);
				} else if (pType == -31962) {
					CollectSender.y(aString);
				} else if (pType == -31957) {
					CollectSender.z(aString);
				} else if (pType == -31955) {
					CollectSender.A(aString);
				} else if (pType == -31952) {
					CollectSender.B(aString);
				} else if (pType == -31950) {
					CollectSender.C(aString);
				} else if (pType == -31948) {
					CollectSender.D(aString);
				} else if (pType == -31936) {
					CollectSender.E(aString);
				} else if (pType == -31930) {
					CollectSender.F(aString);
				} else if (pType == -31934) {
					CollectSender.G(aString);
				} else if (pType == -31932) {
					CollectSender.H(aString);
				} else if (pType == -31424) {
					AutoRunner.a(aString);
				} else if (pType == -31422) {
					AutoRunner.b(aString);
				} else if (pType == -31456) {
					AutoRunner.d(aString);
				} else if (pType == -31454) {
					AutoRunner.c(aString);
				} else if (pType == -31450) {
					AutoRunner.g(aString);
				} else if (pType == -31448) {
					AutoRunner.h(aString);
				} else if (pType == -31452) {
					AutoRunner.f(aString);
				} else if (pType == -31408) {
					AutoRunner.p(aString);
				} else if (pType == -31406) {
					AutoRunner.q(aString);
				} else if (pType == -32000) {
					AutoRunner.r(aString);
				} else if (pType == -31392) {
					AutoRunner.s(aString);
				} else if (pType == -31984) {
					AutoRunner.t(aString);
				} else if (pType == -31470) {
					AutoRunner.k(aString);
				} else if (pType == -31390) {
					AutoRunner.u(aString);
				} else if (pType == -31472) {
					AutoRunner.i(aString);
				} else if (pType == -31443) {
					AutoRunner.n(aString);
				} else if (pType == -31445) {
					AutoRunner.o(aString);
				} else if (pType == -31488) {
					AutoRunner.l(aString);
				} else if (pType == -31486) {
					AutoRunner.m(aString);
				} else if (pType == -31376) {
					AutoRunner.v(aString);
				} else if (pType == -31374) {
					AutoRunner.w(aString);
				} else if (pType == -31372) {
					AutoRunner.x(aString);
				} else if (pType == -31370) {
					AutoRunner.y(aString);
				} else if (pType == -31972) {
					AutoRunner.z(aString);
				} else if (pType == -31946) {
					CollectSender.I(aString);
				} else if (pType == -31947) {
					CollectSender.J(aString);
				} else if (pType == -31232) {
					CityPanel.a(aString);
				} else if (pType == -32492) {
					LoginFlow.f(aString);
				} else if (pType == -32490) {
					LoginFlow.g(aString);
				} else if (pType == -32488) {
					LoginFlow.h(aString);
				} else if (pType == -32486) {
					LoginFlow.i(aString);
				} else if (pType == -32483) {
					LoginFlow.j(aString);
				} else if (pType == -30710) {
					LoginFlow.l(aString);
				} else if (pType == -32481) {
					LoginFlow.k(aString);
				} else if (pType == -32464) {
					FarmUi.g(aString);
				} else if (pType == -32462) {
					FarmUi.h(aString);
				} else if (pType == -32460) {
					FarmUi.i(aString);
				} else if (pType == -32458) {
					FarmUi.m(aString);
				} else if (pType == -30976) {
					TreasurePanel.a(aString);
				} else if (pType == -30974) {
					BattleState.a(aString);
				} else if (pType == -30970) {
					BattleState.d(aString);
				} else if (pType == -30972) {
					BattleState.f(aString);
				} else if (pType == -31696) {
					EscortManager.J(aString);
				} else if (pType == -31694) {
					EscortManager.L(aString);
				} else if (pType == -31700) {
					EscortManager.o(aString);
				} else if (pType == -31708) {
					EscortManager.F(aString);
				} else if (pType == -31730) {
					EscortManager.n(aString);
				} else if (pType == -31740) {
					EscortManager.f(aString);
				} else if (pType == -31732) {
					EscortManager.m(aString);
				} else if (pType == -31734) {
					EscortManager.l(aString);
				} else if (pType == -31736) {
					EscortManager.i(aString);
				} else if (pType == -31738) {
					EscortManager.g(aString);
				} else if (pType == -31728) {
					EscortManager.q(aString);
				} else if (pType == -31722) {
					EscortManager.u(aString);
				} else if (pType == -31718) {
					EscortManager.w(aString);
				} else if (pType == -31726) {
					EscortManager.s(aString);
				} else if (pType == -31724) {
					EscortManager.t(aString);
				} else if (pType == -31716) {
					EscortManager.y(aString);
				} else if (pType == -31720) {
					EscortManager.v(aString);
				} else if (pType == -31715) {
					EscortManager.A(aString);
				} else if (pType == -31714) {
					EscortManager.B(aString);
				} else if (pType == -31712) {
					// The sub-type byte is read inline and consumed here, so C and D both start
					// reading after it; 0 selects C and any other value selects D.
					if ((LocalStorage.readByte2(aString)) == 0) {
						EscortManager.C(aString);
					} else {
						EscortManager.D(aString);
					}
				} else if (pType == -31710) {
					EscortManager.E(aString);
				} else if (pType == -31706) {
					// On screen 71 in login input mode this escort code is read as a login result;
					// in every other case EscortManager.G handles it.
					if (InputState.getInputMode() == 1
							&& GameController
									.getState() == 71) {
						LoginScreen.handleLoginResult2(aString);
					} else {
						EscortManager.G(aString);
					}
				} else if (pType == -31702) {
					EscortManager.H(aString);
				} else if (pType == -31704) {
					EscortManager.I(aString);
				} else if (pType == -31686) {
					EscortManager.S(aString);
				} else if (pType == -31690) {
					EscortManager.P(aString);
				} else if (pType == -31688) {
					EscortManager.R(aString);
				} else if (pType == -31692) {
					EscortManager.M(aString);
				} else if (pType == -31684) {
					EscortManager.T(aString);
				} else if (pType == -31682) {
					EscortManager.U(aString);
				} else if (pType == -31681) {
					EscortManager.V(aString);
				} else if (pType == -31662) {
					EscortManager.ak(aString);
				} else if (pType == -31660) {
					EscortManager.al(aString);
				} else if (pType == -31698) {
					EscortManager.p(aString);
				} else if (pType == -31680) {
					EscortManager.Z(aString);
				} else if (pType == -31678) {
					EscortManager.aa(aString);
				} else if (pType == -31674) {
					EscortManager.ac(aString);
				} else if (pType == -31672) {
					EscortManager.ae(aString);
				} else if (pType == -31669) {
					EscortManager.ag(aString);
				} else if (pType == -31667) {
					EscortManager.ah(aString);
				} else if (pType == -31665) {
					EscortManager.ai(aString);
				} else if (pType == -31664) {
					EscortManager.aj(aString);
				} else if (pType == -31697) {
					EscortManager.an(aString);
				} else if (pType == -31699) {
					EscortManager.ao(aString);
				}
				// 配置
				else if (pType == -32432) {
					// ConfigSender takes the two configuration codes, -32432 and -32430, as plain
					// stream reads.
					ConfigSender.a(aString);
				} else if (pType == -32430) {
					ConfigSender.b(aString);
				} else if (pType == -30720) {
					ActivityPanel.c(aString);
				} else if (pType == -30718) {
					ActivityPanel.d(aString);
				} else if (pType == -30716) {
					ActivityPanel.e(aString);
				} else if (pType == -30714) {
					ActivityPanel.g(aString);
				} else if (pType == -30712) {
					ActivityPanel.f(aString);

				} else if (pType == -30707) {
					ActivityPanel.q(aString);
				} else if (pType == -32511) {
					ActionSender.a(aString);
				} else if (pType == -30464) {
					FightPanel.e(aString);
				} else if (pType == -30460) {
					FightPanel.g(aString);
				} else if (pType == -30456) {
					FightPanel.h(aString);
				} else if (pType == -30458) {
					FightPanel.i(aString);
				} else if (pType == -30462) {
					FightPanel.f(aString);

				} else if (pType == -30454) {
					FightPanel.j(aString);
				} else if (pType == -30452) {
					FightPanel.k(aString);
				} else if (pType == -30442) {
					// Code -30442 goes to LoginFlow.j, the same handler -32483 uses above.
					LoginFlow.j(aString);
				} else if (pType == -30440) {
					FightPanel.a(aString);
				} else if (pType == -30450) {
					FightPanel.l(aString);
				} else if (pType == -30448) {
					FightPanel.m(aString);
				} else if (pType == -30444) {
					FightPanel.o(aString);
				} else if (pType == -30446) {
					FightPanel.n(aString);
				}

				else if (pType == -32384) {
					ChatSender.e(aString);
				} else if (pType == -32382) {
					ChatSender.c(aString);
				} else if (pType == -32380) {

					ChatSender
							.f(aString);
				} else if (pType == -32378) {
					ChatSender
							.g(aString);
				} else if (pType == -32376) {
					ChatSender
							.h(aString);
				} else if (pType == -32374) {
					ChatSender
							.i(aString);
				} else if (pType == -32373) {
					ChatSender
							.j(aString);
				} else if (pType == -32744) {
					// The server text packet goes straight to UiTheme.showServerText, which reads
					// the text from the stream.
					UiTheme.showServerText(aString);
				} else if (pType == -30432) {
					ListRefresher.a(aString);
				} else if (pType == -30430) {
					ListRefresher.b(aString);
				} else if (pType == -30428) {
					ListRefresher.c(aString);
				} else if (pType == -30426) {
					ListRefresher.d(aString);
				} else if (pType == -30424) {
					ListRefresher.e(aString);
				} else if (pType == -30416) {
					ResourcePanel.b(aString);
				} else if (pType == -30414) {
					ResourcePanel.c(aString);
				} else if (pType == -30412) {
					ResourcePanel.d(aString);
				} else if (pType == -30410) {
					ResourcePanel.e(aString);
				} else if (pType == -30408) {
					ResourcePanel.a(aString);
				} else if (pType == -30406) {
					ResourcePanel.f(aString);
				} else if (pType == -30405) {
					ResourcePanel.g(aString);
				} else if (pType == -30404) {
					ResourcePanel.h(aString);
				} else if (pType == -30403) {
					ResourcePanel.i(aString);
				} else if (pType == -30402) {
					ResourcePanel.j(aString);
				} else if (pType == -32734) {
					ArenaPanel.b(aString);
				} else if (pType == -32761) {
					LoginScreen.handleConnectResult(aString);
				} else if (pType == -8192) {
					// 该协议不做处理
				} else if (pType == -8191) {
					// From -8191 to -8168 the codes belong to channel handlers. ChannelApi takes
					// the consecutive codes, ChannelAccount the even ones from -8176 down.
					ChannelApi.b(aString);
				} else if (pType == -8190) {
					ChannelApi.c(aString);
				} else if (pType == -8189) {
					ChannelApi.d(aString);
				} else if (pType == -8188) {
					ChannelApi.e(aString);
				} else if (pType == -8187) {
					ChannelApi.a(aString);
				} else if (pType == -8185) {
					ChannelApi.f(aString);
				} else if (pType == -8184) {
					ChannelApi.g(aString);
				} else if (pType == -8183) {
					ChannelApi.h(aString);
				} else if (pType == -8182) {
					ChannelApi.i(aString);
				} else if (pType == -8181) {
					ChannelApi.j(aString);
				} else if (pType == -8180) {
					ChannelApi.m(aString);

				} else if (pType == -8176) {
					ChannelAccount.d(aString);
				} else if (pType == -8174) {
					ChannelAccount.e(aString);
				} else if (pType == -8172) {
					ChannelAccount.f(aString);
				} else if (pType == -8170) {
					ChannelAccount.g(aString);
				} else if (pType == -8168) {
					ChannelAccount.h(aString);

				} else if (pType == -32732) {
					ActivationService.I(aString);

				} else if (pType == -7672) {

					// The channel check uses string prefixes. A mother id starting "appstore" with
					// a channel id starting "gamebox", or a mother id starting "gamebox" with a
					// channel id starting "inhouse", goes to ChannelLogin.a. Every other pairing,
					// including a "gamebox" mother with a "gamebox" channel, goes to ChannelPay.e.
					if ((GameConfig.getMotherId().startsWith("appstore") && GameConfig
								.getChannelId().startsWith("gamebox"))
								|| (GameConfig.getMotherId().startsWith("gamebox") && GameConfig
										.getChannelId().startsWith("inhouse"))) {
							ChannelLogin.a(aString);
						} else {
							ChannelPay.e(aString);
						}
				} else if (pType == -32731) {
					LoginScreen.handleResult(aString);
				}

				else if (pType == -7680) {
					// Four codes in the -7680 to -7674 even range map to separate ActiveDegreePage
					// entry points: data load, action, reward and a simple response.
					ActiveDegreePage
							.loadData(aString);
				}
				else if (pType == -7676) {
					ActiveDegreePage
							.onRewardResponse(aString);
				}
				else if (pType == -7678) {
					ActiveDegreePage
							.onActionResponse(aString);
				}
				else if (pType == -7674) {
					ActiveDegreePage
							.onSimpleResponse(aString);
				}
				else if (pType == -7648) {
					VipPanel.a(aString);
				}
				else if (pType == -7647) {
					VipPanel.c(aString);
				}
				else if (pType == -7646) {
					VipPanel.d(aString);

				}
				else if (pType == -7645) {
					VipPanel.e(aString);

				}
				else if (pType == -7644) {
					VipPanel.b(aString);

				} else if (pType == -7632) {
					// Codes -7632, -7630 and -7626 go to LoginFlow.c, e and d; the letters do not
					// follow the code order.
					LoginFlow.c(aString);
				} else if (pType == -7630) {
					LoginFlow.e(aString);
				} else if (pType == -7626) {
					LoginFlow.d(aString);
				} else if (pType == -7600) {
					GeneralPanel.a(aString);
				} else if (pType == -7584) {
					HdRewardPanel.d(aString);
				} else if (pType == -7580) {
					HdRewardPanel.e(aString);
				} else if (pType == -7576) {
					HdRewardPanel.g(aString);
				} else if (pType == -7582) {
					HdRewardPanel.f(aString);
				} else if (pType == -7578) {
					HdRewardPanel.h(aString);
				} else if (pType == -7574) {
					HdRewardPanel.i(aString);
				} else if (pType == -7572) {
					HdRewardPanel.j(aString);
				} else if (pType == -7570) {
					HdRewardPanel.k(aString);
				} else if (pType == -7568) {
					HdRewardPanel.l(aString);
				} else if (pType == -7566) {
					ChannelSender.d(aString);
				} else if (pType == -7565) {
					// The escort panel reads these three replies itself and goes on under the
					// loading dialog it opened for them, which is taken down unanswered (an
					// answered one it takes as cancelled), as MessageHandler does for HTTP replies.
					DialogHelper.dialogShowing = false;
					EscortPanel.parseEscortData(aString);
				} else if (pType == -7564) {
					DialogHelper.dialogShowing = false;
					EscortPanel.parseEscortResult(aString);
				} else if (pType == -7563) {
					DialogHelper.dialogShowing = false;
					EscortPanel.parseTimer(aString);
				} else if (pType == -7562) {
					// The escort list and status replies keep dialogShowing as it is, unlike
					// -7565, -7564 and -7563 just above.
					EscortPanel.parseEscortList(aString);
				} else if (pType == -7561) {
					EscortPanel.parseEscortStatus(aString);
				} else if (pType == -7559) {
					DialogHelper.dialogShowing = false;
					CorpsSmallShop.parseShopInfo(aString);
				} else if (pType == -7560) {
					// The purchase result does not clear dialogShowing, while the shop info reply
					// (-7559) does.
					CorpsSmallShop.parsePurchaseResult(aString);
				} else if (pType == -7558) {
					TreasureHuntPage.loadTreasureData(aString);

				} else if (pType == -7557) {
					TreasureHuntPage.loadSearchResult(aString);
				}
				else if (pType == -7556) {
					TreasureHuntPage
							.loadStatus(aString);
				} else if (pType == -7555) {
					TreasureHuntPage.loadGiveUp(aString);
				} else if (pType == -7554) {
					TreasureHuntPage.loadTreasureDetail(aString);
				} else if (pType == -7550) {
					// This one-argument EscortManager.a is a different call from the two-argument
					// one used under -32758.
					EscortManager.a(aString);
				} else if (pType == -7548) {
					AccountSecurityScreen.UnbindPhoneScreen_setUnbindReply(aString);
				} else if (pType == -7547) {
					VipPanel.f(aString);
				} else if (pType == -7546) {
					VipPanel.g(aString);
				} else if (pType == -7545) {
					NoticePanel.d(aString);
				} else if (pType == -7544) {
					// Like the escort and soul-refine replies, the extended panel data clears
					// dialogShowing before GeneralExtendPanel reads the stream.
					DialogHelper.dialogShowing = false;
					GeneralExtendPanel.loadData(aString);
				} else if (pType == -7543) {
					MailSet.load(aString);
				} else {
					// A code inside the first two ranges that matches no branch only raises a
					// toast with its number; the stream is still closed below.
					Screen.toast("未知响应数据包：pType=" + pType);
				}
			} else if ((pType >= -24576 && pType <= -20481)) {
				// The HD range runs from -24576 to -20481. Every handler here reads from the
				// stream key, and none takes the raw bytes.
				if (pType == -24304) {
					GuideStateHD.a(aString);
				} else if (pType == -24279) {
					GuideStateHD.b(aString);
					
				} else if (pType == -24272) {
					HdGuidePanel.a(aString);
				} else if (pType == -24271) {
					HdGuidePanel.c(aString);
				} else if (pType == -24252) {
					HdGuidePanel.d(aString);
				} else if (pType == -24245) {
					// The gameHD RoleManager is written with its full name because the imported
					// RoleManager from valneRen.game already uses the short name.
					valneRen.gameHD.RoleManager.reqCountryGetSalaryResult(aString);
				} else if (pType == -24270) {
					valneRen.gameHD.RoleManager.reqRoleStatusListResult(aString);
				} else if (pType == -24224) {
					HdInfoPanel.a(aString);
				} else if (pType == -24222) {
					HdInfoPanel.b(aString);
				} else if (pType == -24192) {
					// 获取成就列表
					valneRen.gameHD.RoleManager.respAchievementList(aString);
				} else if (pType == -24190) {
					// 获取成就信息
					valneRen.gameHD.RoleManager.respAchievementCont(aString);
				} else if (pType == -24189) {
					// 获取称号列表
					valneRen.gameHD.RoleManager.respNicknameList(aString);
				} else if (pType == -24186) {
					// 获得成就显示开关
					valneRen.gameHD.RoleManager.respAchieveShowCtrl(aString);
				} else if (pType == -24188) {
					// 激活称号返回
					valneRen.gameHD.RoleManager.respActivationNickname(aString);
				} else if (pType == -24185) {
					// 领取成就奖励返回
					valneRen.gameHD.RoleManager.respGainAward(aString);
				} else if (pType == -24191) {
					// Code -24191 sits in the HD range but is handled by the game-package
					// ChatSender.d.
					ChatSender
							.d(aString);
				} else if (pType == -23982) {
					HdMailPanel.a(aString);
				} else if (pType == -23951) {
					HdMailPanel.b(aString);
				} else if (pType == -23949) {
					HdMailPanel.c(aString);
				} else if (pType == -22208) {
					HdNotifyPanel.a(aString);
				} else if (pType == -22207) {

					HdNotifyPanel.b(aString);
				} else {
					// An unmatched code inside the HD range gets the same toast as one from the
					// first block.
					Screen.toast("未知响应数据包：pType=" + pType);
				}
			} else {
				// A code outside all three ranges, such as -10000 (between -20481 and -8192) or
				// any code 0 or above, also gets only the toast, but its stream was still opened
				// and is closed below.
				Screen.toast("未知响应数据包：pType=" + pType);
			}

			// The stream is closed once after whichever branch ran, so no handler needs to close
			// it. Bytes a handler left unread are dropped here.
			LocalStorage.closeInput(aString);
		}
		// False for every data packet; true only when one of the five error branches ran.
		return command_flag;
	}

}
