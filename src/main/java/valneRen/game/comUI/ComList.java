package valneRen.game.comUI;

/** The button group under the name some screens give it. */
public class ComList extends ButtonGroup {
}
