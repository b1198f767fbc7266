package valneRen.game;

/** The popup panel of the UI theme under the name some screens give it. */
public class PopPanel extends UiTheme {
}
