package valneRen.game;

/** The game's controller under the name the recharge screen calls it by. */
public class GameState extends valneRen.GameController {
}
