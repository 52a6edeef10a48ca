package standin.start

/** A user of the accounts seed signs in from the drawer's Members area, as the job tests of signed-in users begin. */
fun AppHost.signInAsMember(email: String) =
    listOf("tap @nav_btn", "tap Members area", "tap @agreement_cb", "type @email $email", "type @password pw", "tap @login_btn", "wait")
        .forEach(::step)
