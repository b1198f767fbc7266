package valneRen.game.comUI;

/** The tab strip under the name some screens give it. */
public class TabLabel extends ComListPanel {
}
