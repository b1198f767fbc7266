package valneRen.gameHD.comUI;

/** The button groups under the name the HD screens give them. */
public class ListPanel extends valneRen.game.comUI.ButtonGroup {
}
