package valneRen.game;

/** The UI theme under the name some screens give it. */
public class UIStyle extends UiTheme {
}
