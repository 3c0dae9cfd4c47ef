// Stand-in for the STOMP client library (stubs/): it is not served, so this small STOMP 1.2 client runs over Java-WebSocket.
package ua.naiksoftware.stomp;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;

import java.net.URI;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import io.reactivex.Flowable;
import io.reactivex.processors.PublishProcessor;
import ua.naiksoftware.stomp.dto.LifecycleEvent;
import ua.naiksoftware.stomp.dto.StompMessage;

/**
 * connect() opens the socket and sends CONNECT; topic(d) sends SUBSCRIBE (id = d) on its first
 * subscriber, or on CONNECTED if not connected yet, and UNSUBSCRIBE when its last one leaves.
 * Messages and lifecycle events arrive on the socket's thread.
 */
public class StompClient {
    private final String uri;
    private final PublishProcessor<LifecycleEvent> lifecycle = PublishProcessor.create();
    private final PublishProcessor<StompMessage> messages = PublishProcessor.create();
    private final Map<String, Flowable<StompMessage>> topics = new ConcurrentHashMap<>();
    private WebSocketClient socket;
    private volatile boolean connected;

    StompClient(String uri) {
        this.uri = uri;
    }

    public void connect() {
        if (socket != null) {
            return;
        }
        socket = new WebSocketClient(URI.create(uri)) {
            @Override
            public void onOpen(ServerHandshake handshake) {
                lifecycle.onNext(new LifecycleEvent(LifecycleEvent.Type.OPENED));
                // Heart-beats are switched off, so FAILED_SERVER_HEARTBEAT, which the library
                // raises when the server goes silent, never comes.
                send(new StompMessage("CONNECT", Map.of("accept-version", "1.2", "heart-beat", "0,0"), null).compile());
            }

            @Override
            public void onMessage(String text) {
                StompMessage message = StompMessage.from(text);
                switch (message.getStompCommand()) {
                    case "CONNECTED":
                        connected = true;
                        topics.keySet().forEach(destination -> frame("SUBSCRIBE", destination));
                        break;
                    case "MESSAGE":
                        messages.onNext(message);
                        break;
                    case "ERROR":
                        lifecycle.onNext(new LifecycleEvent(LifecycleEvent.Type.ERROR, new Exception(message.findHeader("message"))));
                        break;
                }
            }

            @Override
            public void onClose(int code, String reason, boolean remote) {
                connected = false;
                lifecycle.onNext(new LifecycleEvent(LifecycleEvent.Type.CLOSED));
            }

            @Override
            public void onError(Exception ex) {
                lifecycle.onNext(new LifecycleEvent(LifecycleEvent.Type.ERROR, ex));
            }
        };
        socket.connect();
    }

    public void disconnect() {
        if (socket == null) {
            return;
        }
        if (connected) {
            socket.send(new StompMessage("DISCONNECT", Map.of(), null).compile());
        }
        socket.close();
        socket = null;
        connected = false;
    }

    public Flowable<StompMessage> topic(String destination) {
        return topics.computeIfAbsent(destination, d -> messages
                .filter(message -> d.equals(message.findHeader("destination")))
                .doOnSubscribe(s -> frame("SUBSCRIBE", d))
                .doFinally(() -> {
                    topics.remove(d);
                    frame("UNSUBSCRIBE", d);
                })
                .share());
    }

    public Flowable<LifecycleEvent> lifecycle() {
        return lifecycle;
    }

    /** Sends a SUBSCRIBE or UNSUBSCRIBE for the destination while connected. */
    private void frame(String command, String destination) {
        WebSocketClient current = socket;
        if (connected && current != null) {
            // Each subscription's id is its destination. The library generates a random id for
            // each topic.
            current.send(new StompMessage(command, command.equals("SUBSCRIBE") ? Map.of("id", destination, "destination", destination)
                    : Map.of("id", destination), null).compile());
        }
    }
}
