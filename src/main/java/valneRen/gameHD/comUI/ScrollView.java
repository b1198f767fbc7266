package valneRen.gameHD.comUI;

/** The scrolling area under the name the HD screens give it. */
public class ScrollView extends valneRen.game.comUI.ComDataStore {
}
