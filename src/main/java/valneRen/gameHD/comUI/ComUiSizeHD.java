package valneRen.gameHD.comUI;

/** The button definitions under the name the HD screens give them. */
public class ComUiSizeHD extends valneRen.game.comUI.ButtonBuilder {
}
