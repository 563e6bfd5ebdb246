package backend;

/** Part of the backend replacement (see Backend). */
final class CallCentreDesk {

	CallCentreDesk(Backend b) {
	}
}
