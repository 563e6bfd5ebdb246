package backend;

/** Part of the backend replacement (see Backend). */
final class ServiceDesk {

	ServiceDesk(Backend b) {
	}
}
