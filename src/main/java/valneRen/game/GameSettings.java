package valneRen.game;

/** The player's state kept on the device under the name the login screen's update check uses. */
public class GameSettings extends InputState {
}
