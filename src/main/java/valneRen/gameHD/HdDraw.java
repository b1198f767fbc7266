package valneRen.gameHD;

/** The control drawing and the pointer states under the name the HD screens give them. */
public class HdDraw extends valneRen.game.GuiDraw {
}
