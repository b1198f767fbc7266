package valneRen.game.comUI;

/** The button definitions under the name some screens give it. */
public class CommandButton extends ButtonBuilder {
}
