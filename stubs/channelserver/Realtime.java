// Stand-in for the chat SDK's socket.io realtime server (Socket.IO protocol v2 / Engine.IO 3), on netty-socketio.
package channelserver;

import com.corundumstudio.socketio.Configuration;
import com.corundumstudio.socketio.SocketIOClient;
import com.corundumstudio.socketio.SocketIONamespace;
import com.corundumstudio.socketio.SocketIOServer;
import com.fasterxml.jackson.databind.ObjectMapper;
import io.channel.com.google.gson.JsonObject;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The realtime side of {@link ChannelServer}: namespace {@code /front}. A client sends {@code authentication} (the
 * session JWT) and gets {@code ready} or {@code unauthorized}; then {@code heartbeat}, {@code join} / {@code leave}
 * ("/user-chats/ID", answered by {@code joined} / {@code leaved}) and {@code typing} (relayed to the chat's other
 * sockets). The server's changes reach a user's sockets (room "/users/ID") and a chat's joined sockets as
 * {@code create} / {@code update} / {@code delete} / {@code push} {type, entity, refers}.
 */
final class Realtime {
    private final ChannelServer server;
    private final SocketIOServer io;
    private final SocketIONamespace ns;
    private final ObjectMapper mapper = new ObjectMapper();
    private final Map<UUID, String> users = new ConcurrentHashMap<>();
    private final Map<UUID, Long> heartbeats = new ConcurrentHashMap<>();
    private final int port;

    Realtime(ChannelServer server) {
        this.server = server;
        try (ServerSocket probe = new ServerSocket(0, 1, java.net.InetAddress.getByName("127.0.0.1"))) {
            port = probe.getLocalPort();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        Configuration config = new Configuration();
        config.setHostname("127.0.0.1");
        config.setPort(port);
        config.setBossThreads(1);
        config.setWorkerThreads(2);
        config.getSocketConfig().setReuseAddress(true);
        io = new SocketIOServer(config);
        ns = io.addNamespace(ChannelServer.NAMESPACE);
        ns.addEventListener("authentication", String.class, (client, jwt, ack) -> {
            String userId = server.socketUser(jwt);
            if (userId == null) {
                client.sendEvent("unauthorized", "invalid session");
                return;
            }
            users.put(client.getSessionId(), userId);
            client.joinRoom("/users/" + userId);
            client.sendEvent("ready");
        });
        ns.addEventListener("heartbeat", Object.class, (client, data, ack) -> {
            if (users.containsKey(client.getSessionId())) heartbeats.put(client.getSessionId(), System.currentTimeMillis());
        });
        ns.addEventListener("join", String.class, (client, room, ack) -> {
            String userId = users.get(client.getSessionId());
            if (userId != null && room.startsWith("/user-chats/") && server.ownsChat(userId, room.substring(12))) {
                client.joinRoom(room);
                client.sendEvent("joined", room);
            }
        });
        ns.addEventListener("leave", String.class, (client, room, ack) -> {
            if (client.getAllRooms().contains(room)) {
                client.leaveRoom(room);
                client.sendEvent("leaved", room);
            }
        });
        ns.addEventListener("typing", Map.class, (client, typing, ack) -> {
            String userId = users.get(client.getSessionId());
            Object chatId = typing.get("chatId");
            if (userId == null || chatId == null || !client.getAllRooms().contains("/user-chats/" + chatId)) return;
            JsonObject t = server.gson.toJsonTree(typing).getAsJsonObject();
            t.addProperty("chatType", "userChat");
            t.addProperty("personType", "user");
            t.addProperty("personId", userId);
            emit("/user-chats/" + chatId, "typing", t, client);
        });
        ns.addDisconnectListener(client -> {
            users.remove(client.getSessionId());
            heartbeats.remove(client.getSessionId());
        });
        io.start();
    }

    String url() {
        return "http://127.0.0.1:" + port;
    }

    /** Sends the event with a JSON object to the sockets in the room (but the excluded one). */
    void emit(String room, String event, JsonObject data, SocketIOClient excluded) {
        try {
            Object json = mapper.readTree(data.toString());
            if (excluded == null) ns.getRoomOperations(room).sendEvent(event, json);
            else ns.getRoomOperations(room).sendEvent(event, excluded, json);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    void stop() {
        io.stop();
    }
}
