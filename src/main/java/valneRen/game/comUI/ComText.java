package valneRen.game.comUI;

/** The scrolling text area under the name some screens give it. */
public class ComText extends ComDataStore {
}
