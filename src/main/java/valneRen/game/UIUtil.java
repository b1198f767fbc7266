package valneRen.game;

/** The control drawing, the pointer states and the dialog under the name some screens give them. */
public class UIUtil extends GuiDraw {
}
