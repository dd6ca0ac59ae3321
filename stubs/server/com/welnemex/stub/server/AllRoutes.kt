/*
 * Stand-in server: the routes of every part. A part adds its object here once its routes file
 * (stubs/server/com/welnemex/stub/server/<Part>Routes.kt, following NetworkRoutes) exists.
 */
package com.welnemex.stub.server

object AllRoutes {
    val ROUTES: List<StubRoutes> = listOf(
        // Before NetworkRoutes: the router takes the first match, and "/institutions/{institutionId}"
        // would also match "/institutions/top" and "/institutions/search".
        InstitutionRoutes,
        AchRoutes,
        NetworkRoutes,
        UserRoutes,
        ConversationsRoutes,
        AccountRoutes,
        LoginRoutes,
        AuthRoutes,
        TransactionRoutes,
        DocumentRoutes,
        AlertRoutes,
        TransferRoutes,
        CardsRoutes,
        ZelleRoutes,
        DashboardRoutes,
        PaymentRoutes,
        SettingsRoutes,
        MessageRoutes,
        DepositRoutes,
    )
}
