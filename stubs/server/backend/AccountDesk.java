package backend;

/** Part of the backend replacement (see Backend). */
final class AccountDesk {

	AccountDesk(Backend b) {
	}
}
