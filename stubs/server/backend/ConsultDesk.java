package backend;

/** Part of the backend replacement (see Backend). */
final class ConsultDesk {

	ConsultDesk(Backend b) {
	}
}
