package valneRen.net;

/**
 * The login server requests by request id and path, which valneRen.dispatch.ChannelInfo sends.
 */
public class HttpSender extends valneRen.dispatch.ChannelInfo {
}
