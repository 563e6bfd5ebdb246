package backend;

/** Part of the backend replacement (see Backend). */
final class ChatDesk {

	ChatDesk(Backend b) {
	}
}
