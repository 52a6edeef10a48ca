package standin.start

/** A user of the accounts seed signs in from the drawer's Members area, as the job tests of signed-in users begin. */
fun AppHost.signInAsMember(email: String) =
    listOf("tap @nav_btn", "tap Members area", "tap @agreement_cb", "type @email $email", "type @password pw", "tap @login_btn", "wait")
        .forEach(::step)

/** A user signs in with e-mail and password from the drawer's Sign in entry. */
fun AppHost.signInByEmail(email: String, password: String) =
    listOf("tap @nav_btn", "wait", "tap Sign in", "wait", "tap E-mail", "wait", "type @email $email", "type @password $password",
        "tap @agreement_cb", "tap @login_btn", "wait").forEach(::step)
